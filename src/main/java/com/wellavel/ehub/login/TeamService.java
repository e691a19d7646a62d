/*
 * Declares the Retrofit endpoints of the service-manager JSON API. Every method is a POST with a
 * Gson-serialized JsonObject body and returns void, so Retrofit runs the call asynchronously and
 * hands the result or error to the callback. Implementations come from TeamServiceClient.
 */
package com.wellavel.ehub.login;

import com.google.gson.JsonObject;
import com.wellavel.ehub.login.models.EhubServiceManagerResponse;
import com.wellavel.ehub.login.models.PasswordLengthSettings;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Team Network API
 */

public interface TeamService {
    @POST("/CanUserChangePassword")
    void canUserChangePassword(@Body JsonObject json, Callback<Boolean> callback);

    @POST("/ChangePassword")
    void changePassword(@Body JsonObject json, Callback<Boolean> callback);

    @POST("/EnhancedIdentityVerification")
    void enhancedIdentityVerification(@Body JsonObject json, Callback<IdentityVerificationObject> callback);

    @POST("/GetEmployeeSSOStatus")
    void getEmployeeSSOStatus(@Body JsonObject json, Callback<Boolean> callback);

    /**
     * The newest app version and whether older versions must upgrade; the body is empty.
     */
    @POST("/GetMobileVersion")
    void getMobileVersion(@Body JsonObject json, Callback<VersionInformation> callback);

    /**
     * The method name differs from the path: this posts to GetEHubPasswordLength.
     */
    @POST("/GetEHubPasswordLength")
    void getMinPasswordLength(@Body JsonObject json, Callback<PasswordLengthSettings> callback);

    @POST("/IdentityVerification")
    void identityVerification(@Body JsonObject json, Callback<IdentityVerificationObject> callback);

    /**
     * PasswordModel.sendVerificationCode calls this; the server both creates and sends the code.
     */
    @POST("/InsertVerificationCode")
    void insertVerificationCode(@Body JsonObject json, Callback<ValidationCodeResponse> callback);

    /**
     * Despite its name, this fetches the enhanced password SSO settings; the caller reads from the
     * result whether verification codes are on.
     */
    @POST("/GetEnhancedPasswordSSOSettings")
    void isVerificationCodeEnabled(@Body JsonObject json, Callback<EnhancedPasswordValidationSettings> callback);

    @POST("/LoginBySocialSecurityNumber")
    void loginBySocialSecurityNumber(@Body JsonObject json, Callback<String> callback);

    @POST("/ResetCSSPassword")
    void resetCssPassword(@Body JsonObject json, Callback<Boolean> callback);

    @POST("/ResetPassword")
    void resetPassword(@Body JsonObject json, Callback<Boolean> callback);

    /**
     * Declared with the raw EhubServiceManagerResponse type, so its payload is not typed.
     */
    @POST("/ResetPasswordWithValidation")
    void resetPasswordWithValidation(@Body JsonObject json, Callback<EhubServiceManagerResponse> callback);
}
