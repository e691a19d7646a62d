/*
 * Carries the reply of a login call, filled by Gson from the JSON keys named in each
 * SerializedName annotation and read back only through getters, since no setters exist.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the data received from the WS after a login
 */
public class EmployeeLoginResponse {
    @SerializedName("AuthToken")
    private String authToken;
    @SerializedName("EmployeeEmail")
    private String employeeEmail;
    /**
     * Primitive flags such as this one stay false when the reply omits their key, so a missing key
     * reads as not validated or not required.
     */
    @SerializedName("LoginCredentialsValidated")
    private boolean loginCredentialsValidated;
    @SerializedName("Message")
    private String message;
    @SerializedName("Require2SA")
    private boolean require2SA;
    @SerializedName("RequireSSO")
    private boolean requireSSO;

    public String getAuthToken() {
        return authToken;
    }

    public String getEmployeeEmail() {
        return employeeEmail;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoginCredentialsValidated() {
        return loginCredentialsValidated;
    }

    public boolean isRequire2SA() {
        return require2SA;
    }

    public boolean isRequireSSO() {
        return requireSSO;
    }
}
