package com.wellavel.ehub.login;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Answer of GetEnhancedPasswordSSOSettings: whether a password reset asks for a verification code.
 */
public class EnhancedPasswordValidationSettings {
    /**
     * Stays false when the field is missing from the JSON.
     */
    @Getter
    @SerializedName("HasVerificationCodeEnabled")
    private boolean hasVerificationCodeEnabled;
}
