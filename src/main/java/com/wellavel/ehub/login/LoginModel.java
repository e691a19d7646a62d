/*
 * Wraps login-related server endpoints in methods that each fill a RequestBuilder with an
 * ApiAction, an endpoint URL and named body or header values. The built request then goes to
 * BaseModel.makeServiceCall, whose int result is returned. Most calls skip the builder's default
 * error handling; getDoesScreenExistByID, getSSODetails, loginViaTwoStepAuthentication,
 * sendTwoStepCode and twoStepCodeValidation keep it. hasAcceptedEula and updateEulaCacheStatus
 * work on the EULA rows through the content resolver. getMappingKeys delegates to the injected
 * MappingKeyService.
 */
package com.wellavel.ehub.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.login.mapping.MappingKeyService;
import com.wellavel.ehub.model.BaseModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;

import com.wellavel.ehub.entity.MappingKey;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.actions.ApiAction;

/**
 * One instance is shared per injecting component, and so is its mappingKeyService.
 */
@Singleton
public class LoginModel extends BaseModel {
	/**
	 * Injected after the constructor runs, so it is still null inside the constructor.
	 */
	@Inject
	MappingKeyService mappingKeyService;

	@Inject
	public LoginModel(Context context) {
		super(context);
	}

	/**
	 * The boolean is sent as the text "true" or "false".
	 */
	public int acceptCustomDisclaimer(String userId, boolean isAccepted) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_SET_CUSTOM_DISCLAIMER_CONDITION)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SetCustomNotificationCondition")
						.addToBody("userID", userId)
						.addToBody("value", String.valueOf(isAccepted))
						.skipErrorHandling()
						.build());
	}

	public int acceptEULA(String userId, boolean isAccepted) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_SET_EULA_CONDITION)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SetEULACondition")
						.addToBody("userID", userId)
						.addToBody("value", String.valueOf(isAccepted))
						.skipErrorHandling()
						.build());
	}

	/**
	 * isMobile is always sent as "true".
	 */
	public int canAccessEhub(String userId, String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_EHUB_CAN_ACCESS)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetAccessToEHub")
						.addToBody("userID", userId)
						.addToBody("mappingKey", mappingKey)
						.addToBody("isMobile", String.valueOf(true))
						.skipErrorHandling()
						.build());
	}

	public int getCustomDisclaimerMessage() {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_CUSTOM_DISCLAIMER)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCustomNotificationMessage")
						.skipErrorHandling()
						.build());
	}

	public int getCustomSetting(String category, String section) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_CUSTOM_SETTING)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCustomSetting")
						.addToBody("Category", category)
						.addToBody("Section", section)
						.skipErrorHandling()
						.build());
	}

	public int getDailyPayIntegrationStatus() {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_DAILYPAY_INTEGRATION_STATUS)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDailyPayIntegrationStatus")
						.skipErrorHandling()
						.build());
	}

	/**
	 * The screen id goes in as an int, not a string.
	 */
	public int getDoesScreenExistByID(int screenID) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_DOES_SCREEN_EXIST)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/DoesScreenExistByID")
						.addIntToBody("screenID", screenID)
						.build());
	}

	public int getEhubServiceVersion() {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_EHUB_SERVICE_VERSION)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEhubServiceVersion")
						.skipErrorHandling()
						.build());
	}

	public int getEmployeeSSOStatus(final String userID, final String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_EHUB_IS_SSO_EMPLOYEE)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeeSSOStatus")
						.addToBody("mappingKey", mappingKey)
						.addToBody("userID", userID)
						.skipErrorHandling()
						.build());
	}

	public Flowable<List<MappingKey>> getMappingKeys() {
		return mappingKeyService.getMappingKeys();
	}

	public int getSSODetails(final String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_SSO_DETAILS)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetSSODetails")
						.addToBody("mappingKey", mappingKey)
						.build());
	}

	/**
	 * The user id travels in the HashCode header, not in the body.
	 */
	public int getUser(String userId) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_GET_USER)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetUser")
						.addToHeaders("HashCode", userId)
						.skipErrorHandling()
						.build());
	}

	/**
	 * Looks for rows still flagged 0: acceptance means no such row, so an empty table or a null
	 * cursor both give true.
	 */
	public boolean hasAcceptedEula() {
		Cursor cursor = mContext.getContentResolver().query(EHubContract.UserEula.contentUri, null,
				"eulaHasAccepted = 0", new String[0], null);

		return cursor == null || cursor.getCount() < 1;
	}

	public int isAccountLocked(String userId, String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_EHUB_IS_ACCOUNT_LOCKED)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetIsAccountLocked")
						.addToBody("userID", userId)
						.addToBody("mappingKey", mappingKey)
						.skipErrorHandling()
						.build());
	}

	/**
	 * A non-empty override replaces mappingKey; with an override of "" or null, the given
	 * mappingKey is sent.
	 */
	public int login(final String userName, final String password, final String mappingKey,
			final String mappingKeyOverride) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_EHUB_LOGIN)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/Login")
						.addToBody("userName", userName)
						.addToBody("password", password)
						.addToBody("mappingKey", !TextUtils.isEmpty(mappingKeyOverride) ?
								mappingKeyOverride : mappingKey)
						.skipErrorHandling()
						.build());
	}

	public int loginBasedOnEmployeeSettings(final String userName, final String password,
			final String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_LOGIN_BASED_ON_EMPLOYEE_SETTINGS)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/LoginBasedOnEmployeeSettings")
						.addToBody("userName", userName)
						.addToBody("password", password)
						.addToBody("mappingKey", mappingKey)
						.skipErrorHandling()
						.build());
	}

	public int loginSSO(final String msAuthToken, final String mappingKey) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_EHUB_LOGIN_SSO)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/LoginSSO")
						.addToBody("msAuthToken", msAuthToken)
						.addToBody("mappingKey", mappingKey)
						.skipErrorHandling()
						.build());
	}

	/**
	 * The code is sent as its decimal string, so 12345 becomes "12345", and a code typed as 012345
	 * arrives as "12345" because the int keeps no leading zero.
	 */
	public int loginViaTwoStepAuthentication(final String userName, final String password,
			final String mappingKey, final int value) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_LOGIN_USING_TWO_STEP)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ValidateUserTwoStepCodeForLogin")
						.addToBody("userName", userName)
						.addToBody("password", password)
						.addToBody("mappingKey", mappingKey)
						.addToBody("userCode", String.valueOf(value))
						.build());
	}

	/**
	 * The website goes in the aliasName field and the user name in userID.
	 */
	public int sendTwoStepCode(String userName, String website) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_SEND_TWO_STEP_CODE)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/InsertTwoAuthCode")
						.addToBody("aliasName", website)
						.addToBody("userID", userName)
						.build());
	}

	public int twoStepCodeValidation(final String userName, final String mappingKey,
			final int value) {
		return makeServiceCall(
				new RequestBuilder()
						.action(ApiAction.ACTION_TWO_STEP_CODE_VALIDATION)
						.url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ValidateUserTwoStepCodeForPasscode")
						.addToBody("userName", userName)
						.addToBody("userCode", String.valueOf(value))
						.addToBody("mappingKey", mappingKey)
						.build());
	}

	/**
	 * Flags every not-yet-accepted EULA row as accepted, after which hasAcceptedEula returns true.
	 */
	public void updateEulaCacheStatus() {
		ContentValues values = new ContentValues();
		values.put("eulaHasAccepted", 1);

		mContext.getContentResolver().update(EHubContract.UserEula.contentUri, values,
				"eulaHasAccepted =  0", new String[0]);
	}

	/**
	 * Puts the user's website in as the host of the Logout endpoint. A successful call shows the
	 * host serves this API.
	 */
	public int validateEHubUrl(String website) {
		String url = "https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/Logout".replace("DOMAIN_NAME", website);
		return makeServiceCall(
				new RequestBuilder()
						.serviceCallType(Request.GET)
						.action(ApiAction.ACTION_VALIDATE_EHUB_URL)
						.url(url)
						.skipErrorHandling()
						.build());
	}
}
