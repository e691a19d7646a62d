package com.wellavel.ehub.login;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Answer of IdentityVerification and EnhancedIdentityVerification: whether the verified user may
 * change the password, and whether password changes are locked for the account.
 */
public class IdentityVerificationObject {
    /**
     * Both fields stay false when they are missing from the JSON.
     */
    @Getter
    @SerializedName("CanChangePassword")
    private boolean canChangePassword;

    @Getter
    @SerializedName("PasswordChangeLocked")
    private boolean passwordChangeLocked;
}
