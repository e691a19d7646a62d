/*
 * Wraps the password and identity calls of TeamService: each public method builds a JSON body from
 * its arguments, posts it through the shared TeamServiceClient instance, and passes the typed
 * result to the listener given at construction. The constructors hand that listener to BaseModel,
 * and every callback reads it back as mListener and checks its type first, so a model built with
 * only a CanChangePasswordListener gets canUserChangePassword results and drops all the others.
 * Several callbacks echo request arguments back so the caller can start the next step. Only
 * getMinPasswordLength and resetPasswordWithValidation handle failure here; the other methods
 * leave failure to CallbacksHelper.
 */
package com.wellavel.ehub.login;

import com.google.gson.JsonObject;
import com.wellavel.ehub.login.models.EhubServiceManagerResponse;
import com.wellavel.ehub.login.models.PasswordLengthSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Password Model
 */

public class PasswordModel extends BaseModel {

    /**
     * Narrow listener for screens that only need the permission check; canUserChangePassword is
     * the only method that calls it.
     */
    public interface CanChangePasswordListener extends ErrorListener {
        void onCanUserChangePasswordSuccess(final boolean canUserChangePassword);
    }

    /**
     * Extends CanChangePasswordListener, so a PasswordListener also passes the instanceof check in
     * canUserChangePassword.
     */
    public interface PasswordListener extends CanChangePasswordListener {
        void onChangePasswordSuccess(final boolean result, final String newPassword);

        /**
         * Besides the server result, this receives the identity values that were sent, with the
         * SSN as the caller typed it, hyphens included.
         */
        void onEnhancedIdentityVerificationSuccess(final IdentityVerificationObject result, final String userID, final String mappingKey,
                                                  final String ssn, final Date dateOfBirth, final String verificationCode);

        void onIdentityVerificationSuccess(final IdentityVerificationObject result, final String userID, final String mappingKey,
                                           final String ssn, final Date dateOfBirth);

        void onIsEmployeeSSOSuccess(final boolean result);

        void onIsVerificationCodeEnabledSuccess(final EnhancedPasswordValidationSettings result);

        void onLoginBySocialSecurityNumberSuccess(final String result);

        void onResetCssPasswordSuccess(final boolean result);

        /**
         * Called only when resetPasswordWithValidation succeeds; if that request fails, the
         * fallback path reports through onResetPasswordSuccess.
         */
        void onResetPasswordResponse(final EhubServiceManagerResponse<Boolean> response, final String newPassword);

        void onResetPasswordSuccess(final boolean result, final String newPassword);

        void onSendVerificationCodeSuccess(final ValidationCodeResponse result);

        /**
         * Called on both success and failure of getMinPasswordLength, so a caller waiting on it
         * always gets a value.
         */
        void afterGetMinimumPasswordLength(PasswordLengthSettings passwordLengthSettings);
    }

    public PasswordModel(final CanChangePasswordListener listener) {
        super(listener);
    }

    /**
     * Has the same effect as the other constructor; overload resolution picks this one for a
     * PasswordListener argument.
     */
    public PasswordModel(final PasswordListener listener) {
        super(listener);
    }

    public void canUserChangePassword(final String mappingKey, final String userID) {
        JsonObject json = new JsonObject();
        json.addProperty("mappingKey", mappingKey);
        json.addProperty("userID", userID);

        TeamServiceClient.getInstance().canUserChangePassword(json, new CallbacksHelper<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                // Because PasswordListener extends this interface, either listener type receives
                // the result here.
                if (mListener instanceof CanChangePasswordListener) {
                    ((CanChangePasswordListener) mListener).onCanUserChangePasswordSuccess(result);
                }
            }
        });
    }

    public void changePassword(final String oldPassword, final String newPassword) {
        JsonObject json = new JsonObject();
        json.addProperty("oldPassword", oldPassword);
        json.addProperty("newPassword", newPassword);

        TeamServiceClient.getInstance().changePassword(json, new CallbacksHelper<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                // A CanChangePasswordListener that is not a PasswordListener fails this check, so
                // the result is dropped without a callback.
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onChangePasswordSuccess(result, newPassword);
                }
            }
        });
    }

    /**
     * The SSN must be non-null, because replace runs on it before any request is sent; its hyphens
     * are stripped, so "123-45-6789" is sent as "123456789".
     */
    public void enhancedIdentityVerification(final String mappingKey, final String userID, final Date dateOfBirth, final String ssn, final String verificationKey) {
        JsonObject json = new JsonObject();
        json.addProperty("mappingKey", mappingKey);
        json.addProperty("essUserID", userID);
        // The birth date has a two-digit year, so 5 March 1990 becomes "03/05/90"; each call makes
        // its own formatter because SimpleDateFormat is not thread-safe.
        json.addProperty("birthDate", new SimpleDateFormat("MM/dd/yy").format(dateOfBirth));
        json.addProperty("ssn", ssn.replace("-", ""));
        json.addProperty("verificationCode", verificationKey);

        TeamServiceClient.getInstance().enhancedIdentityVerification(json, new CallbacksHelper<IdentityVerificationObject>() {
            @Override
            public void success(IdentityVerificationObject result, Response response) {
                // Passes back the original ssn and dateOfBirth, not the formatted values that were
                // sent in the body.
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onEnhancedIdentityVerificationSuccess(result, userID, mappingKey, ssn, dateOfBirth, verificationKey);
                }
            }
        });
    }

    public void getEmployeeSSOStatus(final String userID, final String mappingKey) {
        JsonObject json = new JsonObject();
        json.addProperty("mappingkey", mappingKey);
        json.addProperty("userID", userID);

        TeamServiceClient.getInstance().getEmployeeSSOStatus(json, new CallbacksHelper<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onIsEmployeeSSOSuccess(result);
                }
            }
        });
    }

    /**
     * The request body is an empty JSON object; the endpoint takes no parameters.
     */
    public void getMinPasswordLength() {
        JsonObject json = new JsonObject();
        TeamServiceClient.getInstance().getMinPasswordLength(json, new CallbacksHelper<PasswordLengthSettings>() {
            @Override
            public void success(PasswordLengthSettings result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).afterGetMinimumPasswordLength(result);
                }
            }

            // On any transport error the listener gets a default-constructed
            // PasswordLengthSettings, so the screen can go on using its default values.
            @Override
            public void failure(RetrofitError retrofitError) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).afterGetMinimumPasswordLength(new PasswordLengthSettings());
                }
            }
        });
    }

    /**
     * Same body as enhancedIdentityVerification but without a verification code; the result comes
     * back through a separate callback.
     */
    public void identityVerification(final String mappingKey, final String userID, final Date dateOfBirth, final String ssn) {
        JsonObject json = new JsonObject();
        json.addProperty("mappingKey", mappingKey);
        json.addProperty("essUserID", userID);
        json.addProperty("birthDate", new SimpleDateFormat("MM/dd/yy").format(dateOfBirth));
        json.addProperty("ssn", ssn.replace("-", ""));

        TeamServiceClient.getInstance().identityVerification(json, new CallbacksHelper<IdentityVerificationObject>() {
            @Override
            public void success(IdentityVerificationObject result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onIdentityVerificationSuccess(result, userID, mappingKey, ssn, dateOfBirth);
                }
            }
        });
    }

    public void isVerificationCodeEnabled(final String mappingKey) {
        JsonObject json = new JsonObject();
        // The mapping key is sent under the name "aliasName", which is the key this endpoint
        // reads.
        json.addProperty("aliasName", mappingKey);

        TeamServiceClient.getInstance().isVerificationCodeEnabled(json, new CallbacksHelper<EnhancedPasswordValidationSettings>() {
            @Override
            public void success(EnhancedPasswordValidationSettings result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onIsVerificationCodeEnabledSuccess(result);
                }
            }
        });
    }

    /**
     * The account number goes under "userID", and the SSN has its hyphens stripped.
     */
    public void loginBySocialSecurityNumber(final String accountNumber, final String ssn, final Date dateOfBirth, final String mappingKey) {
        JsonObject json = new JsonObject();
        json.addProperty("userID", accountNumber);
        json.addProperty("socialSecurityNumber", ssn.replace("-", ""));
        // Unlike the other date fields, this one uses a four-digit year, so 5 March 1990 becomes
        // "03/05/1990".
        json.addProperty("dateOfBirth", new SimpleDateFormat("MM/dd/yyyy").format(dateOfBirth));
        json.addProperty("mappingKey", mappingKey);

        TeamServiceClient.getInstance().loginBySocialSecurityNumber(json, new CallbacksHelper<String>() {
            @Override
            public void success(String result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onLoginBySocialSecurityNumberSuccess(result);
                }
            }
        });
    }

    public void resetCssPassword(String mappingKey, String cssUserId, String email) {
        JsonObject json = new JsonObject();
        json.addProperty("mappingKey", mappingKey);
        json.addProperty("cssUserId", cssUserId);
        json.addProperty("emailAddress", email);

        TeamServiceClient.getInstance().resetCssPassword(json, new CallbacksHelper<Boolean>() {
            @Override
            public void success(Boolean resetCssPasswordSuccess, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onResetCssPasswordSuccess(resetCssPasswordSuccess);
                }
            }
        });
    }

    public void resetPassword(final String newPassword) {
        JsonObject json = new JsonObject();
        json.addProperty("newPassword", newPassword);

        TeamServiceClient.getInstance().resetPassword(json, new CallbacksHelper<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onResetPasswordSuccess(result, newPassword);
                }
            }
        });
    }

    public void resetPasswordWithValidation(final String newPassword) {
        JsonObject json = new JsonObject();
        json.addProperty("newPassword", newPassword);

        // The raw EhubServiceManagerResponse type is passed straight to onResetPasswordResponse
        // together with the password that was sent.
        TeamServiceClient.getInstance().resetPasswordWithValidation(json, new CallbacksHelper<EhubServiceManagerResponse>() {
            @Override
            public void success(EhubServiceManagerResponse result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onResetPasswordResponse(result, newPassword);
                }
            }

            // If the validated reset fails at the transport level, it retries through the plain
            // resetPassword endpoint with the same password, so the listener then gets
            // onResetPasswordSuccess instead of onResetPasswordResponse.
            @Override
            public void failure(RetrofitError error) {
                if (mListener instanceof PasswordListener) {
                    PasswordModel.this.resetPassword(newPassword);
                }
            }
        });
    }

    /**
     * Posts to the InsertVerificationCode endpoint; the body uses "userId" and "aliasName", not
     * the "userID" and "mappingKey" keys used elsewhere.
     */
    public void sendVerificationCode(String mappingKey, String userId, Date dateOfBirth, String ssn) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("aliasName", mappingKey);
        json.addProperty("dateOfBirth", new SimpleDateFormat("MM/dd/yy").format(dateOfBirth));
        json.addProperty("socialSecurityNumber", ssn.replace("-", ""));

        TeamServiceClient.getInstance().insertVerificationCode(json, new CallbacksHelper<ValidationCodeResponse>() {
            @Override
            public void success(ValidationCodeResponse result, Response response) {
                if (mListener instanceof PasswordListener) {
                    ((PasswordListener) mListener).onSendVerificationCodeSuccess(result);
                }
            }
        });
    }

}
