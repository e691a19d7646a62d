/*
 * Holds the server's reply to a verification-code request; Gson fills it from the IsSuccessful and
 * Message JSON fields.
 */
package com.wellavel.ehub.login;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

public class ValidationCodeResponse {
    @SerializedName("IsSuccessful")
    private boolean isSuccessful;

    @Getter @Setter
    @SerializedName("Message")
    private String Message;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(boolean isSuccessful) {
        this.isSuccessful = isSuccessful;
    }
}
