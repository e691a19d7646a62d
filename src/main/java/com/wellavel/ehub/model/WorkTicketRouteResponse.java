/*
 * Carries one boolean, which Gson fills from the JSON property Required through the SerializedName
 * mapping.
 */
package com.wellavel.ehub.model;

import com.google.gson.annotations.SerializedName;

public class WorkTicketRouteResponse {

    @SerializedName("Required")
    private boolean required;

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
