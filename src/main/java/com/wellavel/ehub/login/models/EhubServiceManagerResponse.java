/*
 * Gson-mapped envelope for a service reply: a Success flag that defaults to false when absent, a
 * payload of any type T, and an error message.
 */
package com.wellavel.ehub.login.models;

import com.google.gson.annotations.SerializedName;

public class EhubServiceManagerResponse <T>{
    @SerializedName("Success")
    private boolean Success = false;

    @SerializedName("Data")
    private T Data;

    @SerializedName("ErrorMessage")
    private String ErrorMessage;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isSuccess() {
        return Success;
    }
}
