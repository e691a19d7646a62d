/*
 * Gson-mapped minimum password length whose getter never returns less than a built-in floor of 8.
 */
package com.wellavel.ehub.login.models;

import com.google.gson.annotations.SerializedName;

public class PasswordLengthSettings {
    @SerializedName("MinimumPasswordLength")
    private int MinimumPasswordLength;

    private final int SYSTEM_MINIMUM_PASSWORD_LENGTH = 8;

    public int getMinimumPasswordLength() {
        // Values at or below 8 give 8, including 0 when the field is absent; 12 gives 12.
        return MinimumPasswordLength <=SYSTEM_MINIMUM_PASSWORD_LENGTH ? SYSTEM_MINIMUM_PASSWORD_LENGTH : MinimumPasswordLength;
    }

    public void setMinimumPasswordLength(int minimumPasswordLength) {
        MinimumPasswordLength = minimumPasswordLength;
    }
}
