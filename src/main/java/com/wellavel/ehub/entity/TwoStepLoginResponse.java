/*
 * Carries the result of a two-step login call as filled from the Token, IsAccountLocked and
 * TwoStepExpiration keys; with no setters, it is read-only once deserialized.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class TwoStepLoginResponse {

    @SerializedName("Token")
    private   String authToken;
    @SerializedName("IsAccountLocked")
    private   boolean isAccountLocked;
    @SerializedName("TwoStepExpiration")
    private   String twoStepExpiration;

    public TwoStepLoginResponse(){
    }

    public String getAuthToken() {
        return authToken;
    }

    public boolean getIsAccountLocked() {
        return isAccountLocked;
    }

    public String getTwoStepExpiration() {
        return twoStepExpiration;
    }


}
