/*
 * Runs the sign-in screen: it swaps a login fragment and a passcode fragment in one container and
 * sends each sign-in step through LoginModel. Replies come back to onRequestFinished, which picks
 * a handler by ApiAction. A password sign-in may first check access, two-step or SSO settings and
 * then posts the credentials. A returned token leads to service setup, a force-upgrade check, an
 * optional biometrics prompt and a user fetch. That user is persisted before the flow moves to the
 * passcode screen, the EULA or the main landing page. SSO and two-step sign-ins run in other
 * activities whose results return through onActivityResult, and the pending credentials, SSO
 * settings and progress dialog are fields shared across these asynchronous callbacks.
 */
package com.wellavel.ehub.login;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.annimon.stream.Stream;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.wellavel.ehub.activity.DisclaimerActivity;
import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.activity.TwoStepAuthenticationActivity;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsException;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.entity.DailyPayIntegrationStatus;
import com.wellavel.ehub.entity.EmployeeLoginResponse;
import com.wellavel.ehub.push.GcmRegistrationHelper;
import com.wellavel.ehub.push.PlayServicesChecker;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.User;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AppData;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.util.eHubApplication;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;
import net.openid.appauth.ResponseTypeValues;

import org.ehub1100.eh.ui.R;
import org.json.JSONObject;

import retrofit.RetrofitError;

import app.actions.ApiAction;

/**
 * Listener for the login, passcode, password-reset, password-change and EULA fragments and for
 * LoginModel replies. Each callback moves the single sign-in state machine held in the fields
 * below one step forward.
 */
public class LoginActivity extends AppCompatActivity implements LoginFragment.LoginListener,
        PassCodeFragment.PasscodeCallbacks, PasswordResetDialogFragment.PasswordResetListener,
        PasswordModel.CanChangePasswordListener, OnRequestFinishedListener, EulaFragment.DialogFragmentListener {

    /**
     * Receives the FCM registration token once FirebaseMessaging hands it over after a completed
     * sign-in.
     */
    private interface FirebaseCallback {
        void onGetTokenSuccess(String token);
    }

    /**
     * Assigned in onCreate so it exists before any sign-in can reach onGetTokenComplete. It
     * registers the token for push and dismisses the progress dialog.
     */
    private FirebaseCallback firebaseCallback;

    /**
     * Request codes used with startActivityForResult. onActivityResult matches on them to tell an
     * SSO authorization result from a two-step authentication result; the logout code has no
     * branch there.
     */
    private static final int SSO_LOGIN_REQUEST = 0x000f;
    private static final int SSO_LOGOUT_REQUEST = 0x0010;
    private static final int TWO_SA_REQUEST = 0x0011;
    /**
     * Redirect URI passed to the authorization request. HandleSSODetailsResponse may replace it
     * with the server's RedirectURL, or reset it to this value when the returned domain is
     * unusable.
     */
    private String REDIRECT_URI = "msauth://team.sso.login";
    /**
     * HTTP status that handleEHubURLValidation treats as a valid site; any other status shows the
     * validation-failed alert.
     */
    private final int EHUB_VALIDATION_VALID_STATUS_CODE = 405;

    private static final String TAG = "LoginActivity";
    /**
     * Key into AppData.hashmapServiceCallHashCodes under which the last HashCode header of the
     * user fetch is kept.
     */
    private static final String ACTION_GET_USER = "com.wellavel.GetUser";

    @Inject
    GcmRegistrationHelper gcmRegistrationHelper;

    LoginModel mLoginModel;
    private ProgressDialog mProgressDialog;
    private PasswordModel mPasswordModel;
    /**
     * Password from the last login attempt. It is kept for the steps that need it later: the
     * two-step activity, the SSO and access checks, and prefilling the forced password change
     * dialog.
     */
    private String mPassword;
    private String mLastUserName = "";
    private String mLastWebsite = "";
    /**
     * Mapping key from the login form. When it is not empty it replaces the website as the site
     * identifier in service calls.
     */
    private String mMappingKeyOverride = "";
    /**
     * User ID of the current attempt; it is used by the follow-up checks and appears in network
     * error labels.
     */
    private String mUserID = "";
    private VersionInformation mVersionInformation = new VersionInformation();

    /**
     * Copied from the login fragment's keep-me-signed-in switch. SSO sign-in sets it to false, and
     * startLibraryOrPasscode uses it to decide whether a passcode must be created.
     */
    private boolean mKeepUserSignedIn = false;
    /**
     * True when the attempt came through doEasyLogin. In that case startLibraryOrPasscode sets a
     * passcode itself instead of showing the passcode creation screen.
     */
    private boolean mEasyLoginUsed = false;
    /**
     * True when the fetched user differs from the cached one by hash, or after a forced password
     * change was skipped. It blocks the automatic finish requested by doFinish.
     */
    private boolean mHasUserObjectChanged = false;
    /**
     * Taken from the "doFinish" intent extra. When set, a successful sign-in just finishes this
     * activity, unless the user object or version changed.
     */
    private boolean mDoFinish = false;
    private boolean mVersionChange = false;
    /**
     * Restored from saved state. When true, onResume goes straight back to the passcode screen
     * that was showing before the activity was recreated.
     */
    private boolean mRestorePasscode = false;
    private String currentVersionName = "";
    private String mSSOAzureTenantId = "";
    private String mSSOClientId = "";
    /**
     * SSO provider code taken from the SSO details reply. The value 2 selects the alternate
     * endpoint paths in doSSOLogin and doSSOLogout; any other value uses the tenant-based default
     * paths.
     */
    private int mSSOProvider = 1;
    /**
     * Base authorization domain, always kept with a trailing slash so doSSOLogin can append the
     * tenant or path straight after it.
     */
    private String mSSODomain = "https://login.microsoftonline.com/";
    /**
     * Optional authorization server ID for provider 2. Empty selects the paths without a server
     * segment; a literal "null" from the server is turned into empty.
     */
    private String mOktaAuthServerId = "";

    private PlayServicesChecker playServicesHelper = new PlayServicesChecker();
    /**
     * Starts as a fresh default object and is replaced when the DailyPay status reply arrives.
     * setExtraFieldsForUserData attaches whichever object is held at the time the user fetch
     * completes.
     */
    private DailyPayIntegrationStatus dailyPayIntegrationStatus = new DailyPayIntegrationStatus();

    /**
     * Shared failure path for LoginModel replies. It returns to the login form if the passcode
     * screen was up, then alerts by status: 503 gives a downtime alert, 400 and above an
     * invalid-site alert. Anything lower, such as a transport failure with no status, gives a
     * network error that is also sent to analytics and Crashlytics.
     */
    private void onServiceFailure(Response response, Request request) {
        FragmentManager fragmentManager = getFragmentManager();
        boolean isPassCodeFragment = fragmentManager.findFragmentById(R.id.fragment_container) instanceof PassCodeFragment;
        if (isPassCodeFragment) {
            showLoginScreen();
        }

        stopProgress();
        int httpStatusCode = response.getHttpStatusCode();
        if (httpStatusCode == 503) {
            // Show downtime alert
            Alerts.displayAlertOneButton(this, R.string.title_downtime_alert, R.string.downtime_alert, android.R.string.ok, null);

            // Report downtime to analytics
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "downtime_alert", null);
            return;
        } else if (httpStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
            showInvalidSite();
            return;
        }
        
        // Show Network error
        showNetworkError();

        // Log network error to analytics
        AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.NETWORK_ISSUE, getEventLabel(request, response), null);
        FirebaseCrashlytics.getInstance().recordException(new AnalyticsException("Network Error"
                + getEventLabel(request, response)));
    }

    /**
     * Failure path for Retrofit calls. accessDenied starts true and is cleared by every branch
     * except one: a response whose status is neither 400, 500 nor 503. For example, a 401 falls
     * through to the generic network error and is reported with its status and URL. Responses with
     * 400 or 500 show the invalid-site alert, 503 shows the downtime alert, and a missing response
     * is split by its cause.
     */
    @Override
    public void onServiceFailure(RetrofitError error) {

        FragmentManager fragmentManager = getFragmentManager();
        boolean isPassCodeFragment = fragmentManager.findFragmentById(R.id.fragment_container) instanceof PassCodeFragment;
        if (isPassCodeFragment) {
            showLoginScreen();
        }
        stopProgress();

        boolean accessDenied = true;
        // Handle explicit error
        if (error.getResponse() != null) {
            int statusCode = error.getResponse().getStatus();
            if (statusCode != HttpURLConnection.HTTP_BAD_REQUEST && statusCode != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                if (statusCode == 503) {
                    Alerts.displayAlertOneButton(this, R.string.title_downtime_alert, R.string.downtime_alert, android.R.string.ok, null);
                    // Report downtime to analytics
                    AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "downtime_alert", null);
                    accessDenied = false;
                }
            } else {
                showInvalidSite();
                accessDenied = false;
            }
        } else {
            // Handle unknown host error and timeout error
            if (error.getCause() instanceof UnknownHostException || error.getCause() instanceof SocketTimeoutException) {
                showInvalidSite();
            } else {
                showNetworkError();
            }
            accessDenied = false;
        }
        if (accessDenied) {
            showNetworkError();
            reportNetworkError(error);
        }
    }

    /**
     * Handles the account-locked check that onLoginSuccess runs after an empty token. A body of
     * "true", in any letter case, means locked; any other body, including null, is shown as
     * invalid credentials.
     */
    private void AccountLockedOrInvalidCred(String responseBody) {
        stopProgress();

        // Check locked
        boolean locked = responseBody != null && responseBody.equalsIgnoreCase("true");

        if (locked) {
            Alerts.displayAlertOneButton(this,"", getString(R.string.login_account_locked), android.R.string.ok,
                    new Alerts.AlertOneButtonListener() {
                        @Override public void onButtonClicked() {
                        }
                    });

            // Report invalid attempt to analytics (as event)
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "failed_account_locked", null);
        } else {
            Alerts.displayAlertOneButton(this, R.string.pswd_username_invalid, android.R.string.ok, null);

            // Report invalid attempt to analytics (as event)
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "failed_invalid_credentials", null);
        }
    }

    /**
     * Handles the access check started by login. Only a body of "false" (any case) blocks the
     * user. Any other body continues with either the two-step settings call or the SSO status
     * call, using the mapping key when one was given and the stored website otherwise.
     */
    private void CannotAccessEhub(String responseBody) {
        String website;
        if (mMappingKeyOverride != null && !mMappingKeyOverride.isEmpty()) {
            website = mMappingKeyOverride;
        } else {
            website = UserManager.getWebsite();
        }
        // Check access
        boolean CannotAccessEhub = responseBody != null && responseBody.equalsIgnoreCase("false");

        if (CannotAccessEhub) {
            stopProgress();
            Alerts.displayAlertOneButton(this,"", getString(R.string.login_no_ehub_access), android.R.string.ok,
                    new Alerts.AlertOneButtonListener() {
                        @Override public void onButtonClicked() {
                        }
                    });

            // Report invalid attempt to analytics (as event)
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "failed_account_no_access", null);
        } else {

            if (VersionManager.use2StepAuthorization()) {
                mLoginModel.loginBasedOnEmployeeSettings(mUserID, mPassword, website);
            } else {
                mLoginModel.getEmployeeSSOStatus(mUserID, website);
            }
        }
    }

    /**
     * Parses the employee-settings reply. SSO is tested before two-step authentication, so a reply
     * that requires both shows the SSO alert; only when neither is required does the normal token
     * path run. Progress is stopped first because every branch ends in an alert or a new activity,
     * and onLoginSuccess restarts nothing itself.
     */
    private void HandleLoginBasedOnEmployeeSettings(Response response) {

        stopProgress();
        // For 2 step authentication
        Gson mGson = new Gson();
        EmployeeLoginResponse employeeLoginResponse = mGson.fromJson(response.getBodyAsJsonElement(), EmployeeLoginResponse.class);

        if (employeeLoginResponse.isRequireSSO())
        {
            //For employees who require SSO
            handleSSO();
        } else if (employeeLoginResponse.isRequire2SA()) {
            //For employees who require 2 step authentication
            handleTwoStepAuth(employeeLoginResponse);
        } else {
            //For employees who do not require SSO or 2 step authentication
            handleNormalLogin(employeeLoginResponse);
        }
    }

    /**
     * Reads the site's SSO settings. A body of exactly "false" leaves SSO off; otherwise the JSON
     * supplies the enable flag, tenant and client IDs and, when SSOProvider is present, the
     * provider, domain, server ID and redirect URI. The login form then switches to the SSO layout
     * only if SSO is enabled and isMobileSSOEnabled holds. Any parse error, such as a missing key,
     * is printed and the layout update is skipped.
     */
    private void HandleSSODetailsResponse(String responseBody)
    {
        boolean SSOEmployee = false;
        try {
            if (!Objects.equals(responseBody, "false")) {
                //ehub will return a JSON body for SSO or it'll just return false
                JSONObject mJsonResponse = new JSONObject(responseBody);
                SSOEmployee = mJsonResponse.getBoolean("IsEnabled");
                mSSOAzureTenantId = mJsonResponse.getString("AzureTenantId");
                mSSOClientId = mJsonResponse.getString("ClientId");

                if (mJsonResponse.has("SSOProvider")) {
                    mSSOProvider = mJsonResponse.getInt("SSOProvider");
                    // The trailing slash is added here so doSSOLogin can concatenate paths; a
                    // server domain of "null" becomes "null/", which the check below resets.
                    mSSODomain = mJsonResponse.getString("SSODomain") + "/";

                    mOktaAuthServerId = mJsonResponse.getString("OktaServerAuthorizationId");
                    if("null".equals(mOktaAuthServerId))
                        mOktaAuthServerId = "";

                    REDIRECT_URI = mJsonResponse.getString("RedirectURL");
                }
                // Falls back to the default domain and redirect URI when the domain is empty, only
                // the added slash, or contains "null". This also covers the case with no
                // SSOProvider key, where the previous domain remains.
                if(mSSODomain.isEmpty() || mSSODomain.equals("/") || mSSODomain.contains("null")) {
                    mSSODomain = "https://login.microsoftonline.com/";
                    REDIRECT_URI = "msauth://team.sso.login";
                }
                UserManager.setSSOProvider(mSSOProvider);
            }

            LoginFragment loginFragment =
                    (LoginFragment) getFragmentManager().findFragmentById(R.id.fragment_container);

            loginFragment.handleLoginLayoutChange(SSOEmployee && isMobileSSOEnabled());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the SSO status check. A body of "true" stops here with an alert, and without mobile
     * SSO the OK button opens the website's /ehub page in a browser. Any other body proceeds to
     * the standard credential login using the stored user ID, password, website and mapping key.
     */
    private void HandleSSOEmployee(String responseBody) {
        boolean SSOEmployee = responseBody != null && responseBody.equalsIgnoreCase("true");

        if (SSOEmployee) {
            stopProgress();
            final boolean isMobileSSOEnabled = isMobileSSOEnabled();
            Alerts.displayAlertOneButton(this, "", getString(isMobileSSOEnabled ? R.string.user_requires_mobile_sso : R.string.user_requires_sso), android.R.string.ok,
                    new Alerts.AlertOneButtonListener() {
                        @Override public void onButtonClicked() {
                            if (!isMobileSSOEnabled) {
                                AnalyticsManager.getInstance(getApplicationContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "ehub_redirect_sso", null);
                                String url = "https://" + UserManager.getWebsite() + "/ehub";
                                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            // Not an SSO employee
            // Do Standard Login
            mLoginModel.login(mUserID, mPassword, UserManager.getWebsite(), mMappingKeyOverride);
        }
    }

    /**
     * Runs after every successful token or passcode match. If an upgrade is required, only the
     * progress dialog is closed and the flow stops. Otherwise the biometrics prompt is shown once
     * per install, tracked by the shared flag, and its buttons call fetchUser; on later sign-ins
     * fetchUser runs directly.
     */
    private void checkForForceUpgrade() {

        ForceUpgradeHelper.checkForForceUpgrade(this, upgradeRequired -> {
            if (upgradeRequired) {
                stopProgress();
            } else {
                mVersionInformation.setForceUpgrade(upgradeRequired);
                if (!SharedData.getShowBiometricsDialog(this)) {
                    showUseBiometricOption();
                    SharedData.setShowBiometricsDialog(this, true);
                } else {
                    fetchUser();
                }
            }
        });
    }

    /**
     * Starts an end-session request with the provider after an SSO authorization or token exchange
     * fails. The provider is re-read from UserManager, so the stored value wins over whatever this
     * activity holds. The endpoints are rebuilt the same way as in doSSOLogin, and an SSO_LOGOUT
     * analytics event is logged with a label that depends on the provider.
     */
    private void doSSOLogout()
    {
        String authEndPoint = "https://login.microsoftonline.com/" + mSSOAzureTenantId + "/oauth2/v2.0/authorize";
        String tokenEndPoint = "https://login.microsoftonline.com/" + mSSOAzureTenantId + "/oauth2/v2.0/token";
        String tokenEndSession = "https://login.microsoftonline.com/" + mSSOAzureTenantId + "/oauth2/v2.0/logout";

        mSSOProvider = UserManager.getSSOProvider();
        if (mSSOProvider == 2) {
            // Okta end point
            if ( mOktaAuthServerId.isEmpty() ) {
                // No Authorization Server ID
                authEndPoint = mSSODomain + "/oauth2/v1/authorize";
                tokenEndPoint = mSSODomain + "/oauth2/v1/token";
            } else {
                // Contains Authorization Server ID
                authEndPoint = mSSODomain + "/oauth2/" + mOktaAuthServerId + "/v1/authorize";
                tokenEndPoint = mSSODomain + "/oauth2/" + mOktaAuthServerId + "/v1/token";
            }

            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.SSO_LOGOUT, "sso_logout_error_okta", null);
            tokenEndSession = "com.okta.vno/oauth2/v1/logout";
        } else {
            // Microsoft
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.SSO_LOGOUT, "sso_logout_error_ms", null);
        }

        // The authorization endpoint is passed again in the registration slot, and the end-session
        // URI is the last argument AppAuth uses for the logout intent.
        AuthorizationServiceConfiguration mAuthServiceConfig = new AuthorizationServiceConfiguration(
                Uri.parse(authEndPoint),
                Uri.parse(tokenEndPoint),
                Uri.parse(authEndPoint),
                Uri.parse(tokenEndSession));

        AuthorizationService authorizationService = new AuthorizationService(this);
        Intent intent = authorizationService.getEndSessionRequestIntent(
                new EndSessionRequest.Builder(mAuthServiceConfig).build()
        );
        startActivityForResult(intent, SSO_LOGOUT_REQUEST);
    }

    private void enableStrictModeIfDev() {
    }

    /**
     * Builds an analytics label from status, user ID, host, the last URL path segment and the
     * body. For example, a 500 reply to a URL ending in "/GetUser" on host h for user 42 gives
     * "Code: 500 EE#: 42 h/GetUser <body>". A malformed URL makes it return an empty string.
     */
    private String getEventLabel(Request request, Response response) {
        try {
            String eH = "Code: " + response.getHttpStatusCode() + " ";
            URL url = new URL (request.getUrl());
            String[] urlparts = request.getUrl().split("/");

            eH += "EE#: " + mUserID + " " + url.getHost() + "/" + urlparts[urlparts.length - 1] + " " + response.getBody();
            return eH;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * A user counts as new only when both the username and website are set and at least one
     * differs from those read at onCreate. For example, the same username on another website is
     * new, while an empty username never is.
     */
    private boolean getIsNewUser() {
        boolean isDifferent = !mLastUserName.equals(UserManager.getUser().getUserName())
                || !mLastWebsite.equals(UserManager.getWebsite());
        boolean isUserInfoSet = !TextUtils.isEmpty(UserManager.getUser().getUserName())
            && !TextUtils.isEmpty(UserManager.getWebsite());

        return (isDifferent && isUserInfoSet);
    }

    /**
     * Created lazily because onPause clears its listener and drops it, so each use after a pause
     * gets a fresh model bound to this activity.
     */
    private PasswordModel getPasswordModel() {
        if (mPasswordModel == null) {
            mPasswordModel = new PasswordModel(this);
        }
        return mPasswordModel;
    }

    /**
     * Sends the cached HashCode of the last user reply with the fetch, so the server reply can be
     * compared against it in onGetUserSuccess. The in-memory map is reloaded from preferences when
     * it is empty or lacks the key, and "default" is sent when no hash was ever stored.
     */
    private void fetchUser() {

        if (AppData.hashmapServiceCallHashCodes.size() < 1 || !AppData.hashmapServiceCallHashCodes.containsKey(ACTION_GET_USER)) {
            AppData.hashmapServiceCallHashCodes = SharedData.getResponseHashTokens(this);
        }
        String token = "default";
        if (AppData.hashmapServiceCallHashCodes.containsKey(ACTION_GET_USER)) {
            token = AppData.hashmapServiceCallHashCodes.get(ACTION_GET_USER);
        }
        mLoginModel.getUser(token);
    }

    /**
     * Only requests the DailyPay status; the reply is stored in onRequestFinished and attached to
     * the user later in onGetUserComplete.
     */
    private void getUserScreenSettings(){
        mLoginModel.getDailyPayIntegrationStatus();
    }

    private String getVersionName() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    /**
     * Any authorization failure, including a null exception from the result intent, ends the SSO
     * session with the provider.
     */
    private void handleAuthorizationException(AuthorizationException authException) {
        doSSOLogout();
    }

    /**
     * Exchanges the authorization code for tokens on AppAuth's callback. With a token response,
     * the access token goes to loginSSO for the selected site, and its reply comes back as
     * ACTION_EHUB_LOGIN_SSO to onLoginSuccess. Keep-me-signed-in is forced off, so an SSO sign-in
     * never asks to create a passcode. Without a token response, progress stops and the provider
     * session is ended.
     */
    private void handleAuthorizationResponse(AuthorizationResponse mAuthorizationResponse) {
        startProgress();

        AuthorizationService mAuthorizationService = new AuthorizationService(this);
        mAuthorizationService.performTokenRequest(
            mAuthorizationResponse.createTokenExchangeRequest(),
            (tokenResponse, authException) -> {
                if (tokenResponse != null) {
                    String accessToken = tokenResponse.accessToken;
                    String website;
                    if (mMappingKeyOverride != null && !mMappingKeyOverride.isEmpty()) {
                        website = mMappingKeyOverride;
                    } else {
                        website = UserManager.getWebsite();
                    }

                    mKeepUserSignedIn = false;
                    mLoginModel.loginSSO(accessToken, website);
                } else {
                    stopProgress();
                    handleAuthorizationException(authException);
                }
            });
    }

    /**
     * Handles the website validation reply by status code only; this action is exempt from the
     * generic failure path, so failed calls also land here and show the validation alert. On a
     * valid site, the two-step flags are reset and the website is taken from the form. The service
     * version is then requested, and the fragment continues its own login flow.
     */
    private void handleEHubURLValidation(int statusCode) {
        stopProgress();

        if (statusCode == EHUB_VALIDATION_VALID_STATUS_CODE) {
            // Website is ehub authorized
            // Restore Default values
            SharedData.setIsTwoStepEmployee(this, false);
            SharedData.setTwoStepExpiration(this, 0);

            LoginFragment loginFragment =
                    (LoginFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
            UserManager.setWebsite(loginFragment.getWebsiteText());
            mLoginModel.getEhubServiceVersion();

            loginFragment.continueLoginProcess();
        } else {
            // Show invalid web site alert
            Alerts.displayAlertOneButton(this,"", getString(R.string.ehub_url_validation_failed), android.R.string.ok, null);
        }
    }

    /**
     * A validated login with an empty token does nothing further; progress was already stopped by
     * the caller.
     */
    private void handleNormalLogin(EmployeeLoginResponse employeeLoginResponse)
    {
        if (employeeLoginResponse.isLoginCredentialsValidated()) {
            if(!employeeLoginResponse.getAuthToken().isEmpty()) {
                onLoginSuccess(employeeLoginResponse.getAuthToken());
            }
        } else {
            // Username or password is incorrect for user who doesn't require SSO or 2 step authentication
            Alerts.displayAlertOneButton(this, null, getString(R.string.pswd_username_invalid), android.R.string.ok, null);
        }
    }

    private void handleSSO() {
        Alerts.displayAlertOneButton(this, null, getString(R.string.user_requires_sso), android.R.string.ok, null);
    }

    /**
     * Marks the user as a two-step employee before checking the credentials, so the flag is set
     * even when the server message is shown instead. On valid credentials, the two-step activity
     * receives the email, user ID, password and mapping key, and its OK result resumes in
     * onActivityResult.
     */
    private void handleTwoStepAuth(EmployeeLoginResponse employeeLoginResponse)
    {
        SharedData.setIsTwoStepEmployee(this, true);
        if (employeeLoginResponse.isLoginCredentialsValidated()) {
            //Start two-step authentication activity for result
            Intent testActivity = TwoStepAuthenticationActivity.getActivityIntent(this, employeeLoginResponse.getEmployeeEmail(), mUserID, mPassword, mMappingKeyOverride );
            startActivityForResult(testActivity, LoginActivity.TWO_SA_REQUEST);
        } else {
            // Login credentials are invalid for employee who requires 2 step authentication
            Alerts.displayAlertOneButton(this,"", employeeLoginResponse.getMessage(), android.R.string.ok, null);
        }
    }

    /**
     * Mobile SSO needs a client ID plus either a tenant ID or provider 2. For example, provider 2
     * with a client ID and an empty tenant passes, while a tenant with no client ID fails.
     */
    private boolean isMobileSSOEnabled() {
        boolean mAzureTenantIdFilled = mSSOAzureTenantId != null && !mSSOAzureTenantId.isEmpty();
        boolean mClientIdFilled = mSSOClientId != null && !mSSOClientId.isEmpty();
        return (mAzureTenantIdFilled || mSSOProvider == 2) && mClientIdFilled;
    }

    /**
     * Common entry for the form, easy login and re-login after a password change. It stores the
     * attempt in fields for the later reply handlers, points the service client at the website,
     * and picks the first server check. A user ID made only of digits, or the VersionManager
     * switch, goes through the access check first. Otherwise the two-step settings call or the SSO
     * status call runs.
     */
    private void login(String userID, String webSite, String password, String mappingKey) {

        FirebaseCrashlytics.getInstance().recordException(new AnalyticsException("website: " + webSite));
        startProgress();

        UserManager.setWebsite(webSite);
        TeamServiceClient.setWebsite(UserManager.getWebsite());
        LoginFragment loginFragment =
                (LoginFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
        mKeepUserSignedIn = loginFragment.isKeepMeSignedInOn();
        mPassword = password;
        mMappingKeyOverride = mappingKey;
        mUserID = userID;
        String mappingKeyValue;
        if (mappingKey != null && !mappingKey.isEmpty()) {
            mappingKeyValue = mMappingKeyOverride;
        } else {
            mappingKeyValue = UserManager.getWebsite();
        }

        // mMappingKeyOverride was just set from the argument, so a null mapping key would fail at
        // this call.
        if (!mMappingKeyOverride.isEmpty()) {
            UserManager.setMappingKeyOverride(mMappingKeyOverride);
        }

        // TextUtils.isDigitsOnly returns true for an empty ID, so an empty user ID also takes the
        // access check path.
        if (TextUtils.isDigitsOnly(mUserID) || VersionManager.useEhubNoAccessCSS()) {
         //Check if employee can access EHUB
         mLoginModel.canAccessEhub(mUserID, mappingKeyValue);
         return;
        }

        if (VersionManager.use2StepAuthorization()) {
            mLoginModel.loginBasedOnEmployeeSettings(mUserID, mPassword, mappingKeyValue);
        } else {
            //We need to call EmployeeSSOStatus to make sure the user doesn't need to go to the web
            mLoginModel.getEmployeeSSOStatus(mUserID, mappingKeyValue);
        }

    }

    /**
     * Failed token fetches are only logged, so the callback, and the progress dismissal inside it,
     * is skipped in that case.
     */
    private void onGetTokenComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        Log.d(TAG, "Fetching FCM registration token" + " SUCCEEDED");
        String token = task.getResult();

        firebaseCallback.onGetTokenSuccess(token);
    }

    /**
     * Completes a user fetch: it records the version info and Crashlytics key, marks whether the
     * user changed, attaches the DailyPay status, and makes this user current. A forced password
     * change first asks whether the user may change it. A changed password sends the user back to
     * the login form. Otherwise everything needed by later launches is persisted, push
     * registration is started, and the flow moves on to the passcode screen or the app.
     */
    private void onGetUserComplete(User user, boolean sameHashCode){
        mVersionInformation.setServiceVersion(user.getServiceVersion());
        mVersionInformation.setVersionNumber(getVersionName());

        SharedData.setGetVersionResponse(this, mVersionInformation.getFilteredVersionNumber());
        SharedData.setString(this, SharedPreferenceFlag.SERVICE_VERSION, mVersionInformation.getServiceVersion());
        FirebaseCrashlytics.getInstance().setCustomKey("ServiceVersion", mVersionInformation.getServiceVersion());

        mHasUserObjectChanged = !sameHashCode;

        // Set DailyPay Integration status
        setExtraFieldsForUserData(user);

        // Set local actual user object.
        UserManager.setUser(user);

        if (user.isPasswordChangeRequired()) {
            // Need to report forced password change and logout to the analytics
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_OBJECT_CHANGE, "user_must_change_password", null);
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.FORCE_LOGOUT, "user_must_change_password", null);

            // The reply arrives in onCanUserChangePasswordSuccess, which either shows the change
            // dialog or calls this method again with the flag cleared.
            getPasswordModel().canUserChangePassword(UserManager.getWebsite(), user.getUserName());
        } else {
            if (user.isPasswordHasChanged()) {
                // Need to report changed password and logout to the analytics
                AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_OBJECT_CHANGE, "user_password_changed", null);
                AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.FORCE_LOGOUT, "user_password_changed", null);

                Alerts.displayAlertOneButton(this, R.string.password_changed, R.string.ok, null);
                showLoginScreen();
            } else {

                if (mHasUserObjectChanged) {
                    AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_OBJECT_CHANGE, "user_object_changed", null);
                }

                // The sign-in data is stored together with the keep-me-signed-in choice and
                // biometric setting. onResume later uses this to decide between the passcode
                // screen and a logout.
                SharedData.setUserInfo(getApplicationContext(), user.getUserName(), UserManager.getWebsite(), user.getDisplayName(),
                        mKeepUserSignedIn, UserManager.getToken(), UserManager.getUseBiometric());
                SharedData.setTKValidTo(this, user.gettKValidTo());
                SharedData.setTKValidFrom(this, user.gettKValidFrom());
                SharedData.setIsLoggedIn(this, true);

                SharedData.setWebsiteKeySet(this, UserManager.getWebsite());

                SharedData.setLoadAIWidget(this,user.isLoadAIWidget());
                SharedData.setLoadHRWidget(this,user.isLoadHRWidget());
                SharedData.setLoadTaxFormWidget(this, user.isLoadTaxFormWidget());
                SharedData.setLoadPayWidget(this,user.isLoadPayCheckWidget());
                SharedData.setLoadCheckpointWidget(this,user.isLoadCheckpointWidget());
                SharedData.setLoadJobBoardWidget(this,user.isLoadJobBoardWidget());
                SharedData.setLoadSchedulesWidget(this,user.isLoadSchedulesWidget());
                SharedData.setLoadTKWidget(this,user.isLoadTKWidget());
                SharedData.setLoadTKSummaryWidget(this,user.isLoadTKSummaryWidget());
                SharedData.setLoadContentWidget(this,user.isLoadContentWidget());
                SharedData.setLoadEmpRequestsWidget(this, user.isLoadEmpRequestsWidget());
                SharedData.setLoadWorkRequestsWidget(this, user.isLoadWorkRequestsWidget());
                SharedData.setLoadApproveTimeWorkedWidget(this, user.isLoadApproveTimeWorkWidget());
                SharedData.setLoadCompCodesWidget(this, user.isLoadCompCodesWidget());
                SharedData.setLoadPersonnelRequestsWidget(this, user.isLoadPersonnelRequestsWidget());
                SharedData.setLoadTeamTimeSummaryWidget(this, user.isLoadTeamTimeSummaryWidget());
                SharedData.setLoadDeficiencyWidget(this, user.isLoadDeficiencyWidget());
                SharedData.setLoadSupervisorReviewWidget(this, user.isLoadSupervisorReviewWidget());
                SharedData.setLoadWorkScheduleRequestWidget(this, user.isLoadWorkScheduleRequestWidget());
                SharedData.setLoadInvoiceWidget(this, user.isLoadInvoiceWidget());

                SharedData.setString(this, SharedPreferenceFlag.LAST_LOGIN_USER_NAME, user.getUserName());
                AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.EHUB_WEBSITE, UserManager.getWebsite().toLowerCase(Locale.US), null);

                FirebaseCrashlytics.getInstance().setCustomKey("UserName", UserManager.getUser().getDisplayName());
                FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", UserManager.getUser().getEmailAddress());
                FirebaseCrashlytics.getInstance().setCustomKey("Website", UserManager.getWebsite());
                FirebaseCrashlytics.getInstance().setCustomKey("UserType", UserManager.getUser().getUserType().name());
                FirebaseCrashlytics.getInstance().setUserId(UserManager.getUser().getUserName());

                // Track user count
                trackUserCount(UserManager.getWebsite(), user.getUserName());

                // Token retrieval is asynchronous; its completion goes through onGetTokenComplete
                // to firebaseCallback, which registers the token and stops progress a second time.
                FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> LoginActivity.this.onGetTokenComplete(task));

                stopProgress();
                startLibraryOrPasscode();
            }
        }
    }

    /**
     * Handles a login reply whose body is the token, possibly in quotes. For example, a body of
     * "\"abc\"" gives the token abc. A non-empty token is stored for service calls and starts the
     * DailyPay fetch, the force-upgrade check and the TeamTime screen check. An empty token means
     * the login failed, and the account-locked check decides which alert is shown.
     */
    private void onLoginSuccess(String responseBody) {

        // A null body would fail here, so the null check below only ever sees a string.
        String serviceToken = responseBody.trim().replace("\"", "");

        // Verify token
        if (serviceToken != null && serviceToken.length() != 0) {

            // Report success attempt to analytics (as event)
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "successful", null);

            // Store token; TeamService calls go to the signed-in site (an SSO sign-in does not pass login())
            TeamServiceClient.setToken(serviceToken);
            TeamServiceClient.setWebsite(UserManager.getWebsite());
            UserManager.setToken(serviceToken);

            getUserScreenSettings();
            checkForForceUpgrade();

            mLoginModel.getDoesScreenExistByID(AuthorizationProvider.Screens.TT_MobilePunching.getValue());

        } else {
            //Don't stop progress, will be stopped when the next call comes back
            String website;
            if (mMappingKeyOverride != null && !mMappingKeyOverride.isEmpty()) {
                website = mMappingKeyOverride;
            } else {
                website = UserManager.getWebsite();
            }

            // Try to validate if account is locked.
            mLoginModel.isAccountLocked(mUserID, website);
        }
    }

    /**
     * Reads a plain true/false body; only "true" in any case yields true, and a null or any other
     * body yields false.
     */
    private boolean processBooleanResponse(Response response) {
        // Get response body
        String booleanString = response.getBody();

        // Parse to boolean
        boolean result = false;
        if (booleanString != null) {
            result = booleanString.equalsIgnoreCase("true");
        }

        return result;
    }

    /**
     * Any failure while building the event, such as a missing response, is caught and only
     * printed.
     */
    private void reportNetworkError(RetrofitError error) {
        try {
            int statusCode = error.getResponse().getStatus();
            AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.NETWORK_ISSUE,
                    statusCode + " " + error.getUrl(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setExtraFieldsForUserData(User user) {
        user.setDailyPayIntegrationStatus(dailyPayIntegrationStatus);
    }

    private void setServiceVersion(String serviceToken) {
        // The body comes back quoted, so the quotes are removed before storing the version.
        serviceToken = serviceToken.replaceAll("\"", "");
        SharedData.setString(this, SharedPreferenceFlag.SERVICE_VERSION, serviceToken);
    }

    private void showInvalidSite() {
        Alerts.displayAlertOneButton(this, R.string.web_site_error, android.R.string.ok, null);

        // Report invalid attempt to analytics (as event)
        AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.USER_LOGIN, "failed_invalid_site", null);
    }

    /**
     * Does nothing if the login fragment is already shown, so failure handlers can call it without
     * reloading the form.
     */
    private void showLoginScreen() {

        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);

        // If we're already on the login screen, don't do anything
        if ((fragment != null && fragment instanceof LoginFragment)) {
            return;
        }

        fragment = Fragment.instantiate(this, LoginFragment.class.getName());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void showNetworkError() {
        Alerts.displayAlertOneButton(this, R.string.title_network_error, R.string.network_error, R.string.ok, null);
    }

    /**
     * Sets the showing flag before the swap; onBackPressed reads that flag to decide how the back
     * key behaves on this screen.
     */
    private void showPasscodeScreen() {

        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);

        // If we're already on the passcode screen, don't do anything
        if ((fragment != null && fragment instanceof PassCodeFragment)) {
            return;
        }

        SharedData.setShowingPasscodeActivity(this, true);
        fragment = Fragment.instantiate(getApplicationContext(), PassCodeFragment.class.getName());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    /**
     * Both buttons store the choice and continue to fetchUser, so the sign-in proceeds whichever
     * one is tapped.
     */
    private void showUseBiometricOption() {
        Alerts.displayAlertTwoButtons(this, R.string.use_biometric_title, R.string.use_biometric_text, R.string.alert_dialog_Accept, R.string.alert_dialog_Decline, new Alerts.AlertTwoButtonListener() {
            @Override
            public void onNegativeButtonClicked() {
                UserManager.setUseBiometric(false);
                fetchUser();
            }

            @Override
            public void onPositiveButtonClicked() {
                UserManager.setUseBiometric(true);
                fetchUser();
            }
        });
    }
    /**
     * Sends a signed-in user on, after clearing data for a new user and tagging analytics with the
     * user type. If the stored EULA version differs from the running app version, non-CSS users
     * get the disclaimer activity. A CSS user who already accepted is routed through onEulaAgree,
     * and any other CSS user sees the EULA dialog. Once the versions match, the main landing page
     * starts in a fresh task that clears this activity and any others below it.
     */
    private void startEHub() {

        if (getIsNewUser()) {
            ToolKit.onNewUser(this);
        }

        // Update analytics with current user + website
        AnalyticsManager.getInstance(this).setWebsite(UserManager.getWebsite());
        AnalyticsManager.getInstance(this).setUserType(UserManager.getUser().getUserType());

        // Start library
        Intent intent;
        if (!SharedData.getEulaLastVersion(this).equals(currentVersionName)) {
            if (UserType.CSS != UserManager.getUser().getUserType()) {
                intent = new Intent(this, DisclaimerActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            if (UserType.CSS == UserManager.getUser().getUserType()
                    && mLoginModel.hasAcceptedEula()) {
                onEulaAgree();
                return;
            }
            showEula(currentVersionName);
            return;
        } else {
            intent = MainLandingPageActivity.getActivityIntent(this);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Decides the final step after a user fetch or passcode match. A doFinish request just closes
     * the activity when nothing changed. With keep-me-signed-in and no stored passcode, a normal
     * login shows the passcode creation screen. An easy login instead stores a fixed passcode and
     * the current time as the last stop, so the passcode check can treat the session as just
     * paused.
     */
    private void startLibraryOrPasscode() {
        // If doFinish requested, then automatically finish now.
        if (mDoFinish && !mHasUserObjectChanged && !mVersionChange) {
            finish();
            return;
        }


        if (mKeepUserSignedIn && TextUtils.isEmpty(SharedData.getPassCode(this))) {

            if (!mEasyLoginUsed) {
                showPasscodeScreen();
                return;
            }

            // Auto-populate Passcode
            SharedData.setPassCode(this, "1111");

            // Save pause time.
            SharedData.setLong(this, SharedPreferenceFlag.LAST_STOP_MILLIS, System.currentTimeMillis());
        }

        startEHub();
    }

    /**
     * Reuses one dialog for the life of the activity, so repeated starts without a stop only
     * re-show it.
     */
    private void startProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.show();
    }

    private void stopProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Keeps a set of website+username strings to count users on this device; matching ignores
     * letter case, so "SiteBob" and "siteBOB" are one entry. The event reports the count before
     * adding the new entry. For example, with 2 stored users a new third user still reports 2.
     */
    private void trackUserCount(String website, String userName) {
        String userIdentifier = website + userName;
        Set<String> storedUsers = SharedData.getSet(this, SharedPreferenceFlag.USER_COUNT);
        Set<String> mergedUsers = new HashSet<>();
        mergedUsers.addAll(storedUsers);

        boolean userFound = Stream.of(storedUsers).anyMatch(userIdentifier::equalsIgnoreCase);
        if (!userFound) {
            mergedUsers.add(userIdentifier);
            SharedData.setSet(this, SharedPreferenceFlag.USER_COUNT, mergedUsers);
        }

        // Report user count to analytics
        AnalyticsManager.getInstance(this).logEvent(AnalyticsEvent.DEVICE_USER_COUNT, String.valueOf(storedUsers.size()), (long) storedUsers.size());
    }

    @Override
    public void doEasyLogin(String userID, String webSite, String password, String mappingKey) {
        mEasyLoginUsed = true;
        login(userID, webSite, password, mappingKey);
    }

    @Override
    public void doLogin(String userID, String webSite, String password, String mappingKey) {
        mEasyLoginUsed = false;
        login(userID, webSite, password, mappingKey);
    }

    /**
     * Builds the authorization request from the SSO details. By default the domain, which ends in
     * a slash, is followed by the tenant and the v2.0 paths. Provider 2 uses "oauth2/v1/..." under
     * the domain, or "oauth2/<server id>/v1/..." when a server ID was given. The OpenID scopes and
     * the account chooser prompt are requested, and the result returns in onActivityResult under
     * SSO_LOGIN_REQUEST.
     */
    public void doSSOLogin() {
        String authEndPoint = mSSODomain + mSSOAzureTenantId + "/oauth2/v2.0/authorize";
        String tokenEndPoint = mSSODomain + mSSOAzureTenantId + "/oauth2/v2.0/token";

        if (mSSOProvider == 2) {
            if (mOktaAuthServerId.isEmpty()) {
                authEndPoint = mSSODomain + "oauth2/v1/authorize";
                tokenEndPoint = mSSODomain + "oauth2/v1/token";
            } else {
                authEndPoint = mSSODomain + "oauth2/" + mOktaAuthServerId + "/v1/authorize";
                tokenEndPoint = mSSODomain + "oauth2/" + mOktaAuthServerId + "/v1/token";
            }
        }

        AuthorizationServiceConfiguration mAuthServiceConfig = new AuthorizationServiceConfiguration(Uri.parse(authEndPoint), Uri.parse(tokenEndPoint));

        AuthorizationRequest azureRequest = new AuthorizationRequest.Builder(
                mAuthServiceConfig, // the authorization service configuration
                mSSOClientId, // the client ID, typically pre-registered and static
                ResponseTypeValues.CODE, // the response_type value: we want a code
                Uri.parse(REDIRECT_URI)) // the redirect URI to which the auth response is sent
                .setScope("openid profile") //needed for getting the access token and id_token
                .setPrompt("select_account") //prompts so the user chooses the account for login
                .build();

        AuthorizationService mAuthService = new AuthorizationService(this);
        Intent intent = mAuthService.getAuthorizationRequestIntent(azureRequest);
        startActivityForResult(intent, SSO_LOGIN_REQUEST);

    }

    /**
     * Stores the website and mapping key first so later SSO steps, such as the token exchange,
     * target the same site. It then asks for that site's SSO settings; the reply goes to
     * HandleSSODetailsResponse.
     */
    public void doSSOLookup(String website, String mappingKeyOverride) {

        UserManager.setWebsite(website);
        mMappingKeyOverride = mappingKeyOverride;

        String usableWebSite;
        if (mMappingKeyOverride != null && !mMappingKeyOverride.isEmpty()) {
            usableWebSite = mMappingKeyOverride;
        } else {
            usableWebSite = UserManager.getWebsite();
        }

        mLoginModel.getSSODetails(usableWebSite);
    }

    @Override
    public void forgotPassword(String userID, String website) {

        PasswordResetDialogFragment prDialogFragment = PasswordResetDialogFragment.newInstance(PasswordResetDialogFragment.Action.RESET, userID, website);
        FragmentManager supportFragmentManager = getFragmentManager();
        prDialogFragment.show(supportFragmentManager, "reset");
    }

    /**
     * Ignores any result other than RESULT_OK (-1), logging it to Crashlytics. For the SSO
     * request, a parsed authorization response goes on to the token exchange, and anything else is
     * treated as an authorization error. For two-step authentication, the token held by
     * UserManager goes through the normal success path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != -1){
            FirebaseCrashlytics.getInstance().log("Activity Result failed for " + requestCode + ", result code: " + resultCode);
            return;
        }

        // after successful login
        if (requestCode == SSO_LOGIN_REQUEST) {
            AuthorizationResponse authorizationResponse = AuthorizationResponse.fromIntent(data);
            AuthorizationException authorizationException = AuthorizationException.fromIntent(data);

            if (authorizationResponse != null) {
                handleAuthorizationResponse(authorizationResponse);
            } else {
                handleAuthorizationException(authorizationException);
            }
        }

        // Two-step authentication success
        if (requestCode == TWO_SA_REQUEST) {
            startProgress();
            onLoginSuccess(UserManager.getToken());
        }
    }

    /**
     * While the passcode screen is showing, back clears the flag and the stored passcode. In
     * confirm mode the fragment only resets, so the user re-enters the code. In any other mode the
     * user is logged out. Outside the passcode screen, the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (SharedData.getShowingPasscodeActivity(this)) {
            SharedData.setShowingPasscodeActivity(this, false);
            SharedData.setPassCode(this, null);

            Fragment fragment = getFragmentManager().findFragmentById(R.id.fragment_container);

            if (fragment instanceof PassCodeFragment) {
                PassCodeFragment passCodeFragment = (PassCodeFragment) fragment;

                if (passCodeFragment.getPassCodeMode() == PassCodeFragment.PassCodeMode.modeConfirm) {
                    passCodeFragment.reset();
                } else {
                    onPassCodeExit();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When the user may not change the password, the forced-change flag is cleared and
     * onGetUserComplete runs again with sameHashCode false. That marks the user object as changed,
     * so a doFinish request does not close the activity early.
     */
    @Override
    public void onCanUserChangePasswordSuccess(boolean canChangePassword) {

        if (canChangePassword) {
            // Stop progress dialog
            stopProgress();

            // Show login fragment
            showLoginScreen();

            // Show password reset dialog with user information.
            PasswordResetDialogFragment prDialogFragment = PasswordResetDialogFragment.newInstance(PasswordResetDialogFragment.Action.CHANGE, mPassword);
            FragmentManager supportFragmentManager = getFragmentManager();
            prDialogFragment.show(supportFragmentManager, "change");
        } else {
            // Password can't be changed, so continue without the forced change
            UserManager.getUser().setPasswordChangeRequired(false);
            onGetUserComplete(UserManager.getUser(), false);
        }
    }

    /**
     * Sets up the model and reads the values that later decide whether a user is new. It also
     * clears cached response hashes whenever the app version differs from the one last stored, so
     * the first user fetch after an update is sent without a reusable hash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((eHubApplication)getApplication()).getApplicationComponent().inject(this);

        // Create login model
        mLoginModel = new LoginModel(this);
        // Read last username & website used to detect new users
        mLastUserName = SharedData.getString(this, SharedPreferenceFlag.LAST_LOGIN_USER_NAME, "");
        mLastWebsite = SharedData.getWebSite(this);
        // Check if doFinish requested, then activity automatically finishes after successful sign-in
        mDoFinish = getIntent().getBooleanExtra("doFinish", false);


        enableStrictModeIfDev();

        // Init layout
        setContentView(R.layout.activity_ehub_login);

        // Set current version name
        try {
            currentVersionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String lastVersion = SharedData.getLastVersion(this);
        if (!lastVersion.equals(currentVersionName)) {
            SharedData.clearHashKeys(this);
            SharedData.setLastVersion(this);
        }

        // Check if Google Services is installed and up to date
        playServicesHelper.checkPlayServices(this);

       // Registration and dismissing the progress dialog happen only after a token arrives; a
       // failed token fetch leaves the dialog to other stop calls.
       firebaseCallback = token -> {
            gcmRegistrationHelper.register(getApplicationContext(), token);
            stopProgress();
        };
    }

    @Override
    public void onCssPasswordResetSuccess(String userID, String website) {
        LoginFragment loginFragment =
                (LoginFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
        loginFragment.setUserIdAndWebsite(userID, website);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            stopProgress();
        }
    }

    /**
     * Stores the current version as accepted, then calls startEHub again. Because the stored
     * version now matches, that second call goes straight to the main landing page.
     */
    @Override
    public void onEulaAgree() {
        SharedData.setEulaLastVersion(this);
        if (!mLoginModel.hasAcceptedEula()) {
            mLoginModel.updateEulaCacheStatus();
        }
        startEHub();
    }

    @Override
    public void onEulaDecline() {
        finish();
    }

    /**
     * Compares the hash sent with the request to the reply's HashCode header. When a header is
     * present, it is cached and persisted, and an unchanged hash keeps the in-memory user in place
     * of the parsed one. A missing header counts as changed and keeps the parsed user.
     */
    public void onGetUserSuccess(User user, String oldHash, Response getUserResponse) {
        String newTokenHash = getUserResponse.getHeader("HashCode");
        boolean isSameUserObject = oldHash.equals(newTokenHash);
        if (newTokenHash != null) {
            AppData.hashmapServiceCallHashCodes.put(ACTION_GET_USER, newTokenHash);
            SharedData.persistResponseHashTokens(this);
            user = isSameUserObject ? UserManager.getUser() : user;
        }
        onGetUserComplete(user, isSameUserObject);

    }

    @Override
    public void onPassCodeExit() {
             LoginUtils.logOut(this);
    }

    /**
     * A new passcode skips the user fetch, because the user was already fetched and persisted
     * before the passcode screen was shown.
     */
    @Override
    public void onPasscodeCreated() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        SharedData.setShowingPasscodeActivity(this, false);
        startEHub();
    }

    /**
     * Restores the stored token and website on the service client, since a resumed session did not
     * pass through login, then runs the same post-login sequence as a fresh token.
     */
    @Override
    public void onPasscodeMatch() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        SharedData.setShowingPasscodeActivity(this, false);
        startProgress();
        // Set Service token for backend server access
        TeamServiceClient.setToken(UserManager.getToken());
        TeamServiceClient.setWebsite(UserManager.getWebsite());

        getUserScreenSettings();
        checkForForceUpgrade();
    }

    /**
     * Signs in again with the new password, keeping the mapping key from the first attempt.
     */
    @Override
    public void onPasswordChangeSuccess(String userID, String webSite, String password) {
        login(userID, webSite, password, mMappingKeyOverride);
    }

    /**
     * Removes this activity as a LoginModel listener and drops the password model, pairing with
     * onResume's registration. It also records the pause time in LAST_STOP_MILLIS.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopProgress();
        if (mLoginModel != null) {
            mLoginModel.removeOnServiceRequestCompleteListener(this);
        }
        if (mPasswordModel != null) {
            mPasswordModel.clearListener();
            mPasswordModel = null;
        }
        SharedData.setLong(this, SharedPreferenceFlag.LAST_STOP_MILLIS, System.currentTimeMillis());
    }

    /**
     * Dispatches every LoginModel reply by action. A response code of -1 is sent to the generic
     * failure path, except for the account-locked, SSO status, URL validation and service version
     * calls. Those four go to their own handlers even when they fail.
     */
    @Override
    public void onRequestFinished(int requestCode, int responseCode, Response response, Request request, ApiAction apiAction) {
        // Handle not success case
        if ((responseCode == -1 ) &&
                (apiAction != ApiAction.ACTION_EHUB_IS_ACCOUNT_LOCKED )
                && (apiAction != ApiAction.ACTION_EHUB_IS_SSO_EMPLOYEE)
                && (apiAction != ApiAction.ACTION_VALIDATE_EHUB_URL)
                && (apiAction != ApiAction.ACTION_GET_EHUB_SERVICE_VERSION)) {
                onServiceFailure(response, request);
                return;
        }

        // Handle succeeded case
        switch (apiAction) {
            case ACTION_EHUB_LOGIN:
            case ACTION_EHUB_LOGIN_SSO:
                onLoginSuccess(response.getBody());
                break;
            case ACTION_EHUB_IS_ACCOUNT_LOCKED:
                AccountLockedOrInvalidCred(response.getBody());
                break;
            case ACTION_GET_USER:
                // The request's HashCode header is the hash fetchUser sent, passed as oldHash for
                // the comparison.
                User user = new Gson().fromJson(response.getBodyAsJsonElement(), User.class);
                onGetUserSuccess(user, request.getHeader("HashCode"), response);
                break;
            case ACTION_EHUB_CAN_ACCESS:
                // Process Response
                CannotAccessEhub(response.getBody());
                break;
            case ACTION_GET_DOES_SCREEN_EXIST:
                // Set if TeamTime scanner should be shown
                UserManager.setIsTeamTimePunchScreenEnabled(processBooleanResponse(response));
                break;
            case ACTION_EHUB_IS_SSO_EMPLOYEE:
                // Process Response
                HandleSSOEmployee(response.getBody());
                break;

            case ACTION_GET_SSO_DETAILS:
                // Process Response
                HandleSSODetailsResponse(response.getBody());
                break;
            case ACTION_VALIDATE_EHUB_URL:
                handleEHubURLValidation(response.getHttpStatusCode());
                break;

            case ACTION_LOGIN_BASED_ON_EMPLOYEE_SETTINGS:
                HandleLoginBasedOnEmployeeSettings(response);
                break;

            case ACTION_GET_EHUB_SERVICE_VERSION:
                // Needed because this action skips the failure check above; a failed version call
                // stores nothing.
                if (responseCode != -1) setServiceVersion(response.getBody());
                break;

            case ACTION_GET_DAILYPAY_INTEGRATION_STATUS:
                // Only stored here; it is attached to the user when the user fetch completes.
                dailyPayIntegrationStatus = new Gson().fromJson(response.getBodyAsJsonElement(), DailyPayIntegrationStatus.class);
                break;
        }

    }

    /**
     * Restores the flow flags saved below, including the passcode screen marker that onResume
     * checks first.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mDoFinish = savedInstanceState.getBoolean("doFinish");
        mHasUserObjectChanged = savedInstanceState.getBoolean("hasUserObjectChanged");
        mVersionChange = savedInstanceState.getBoolean("versionChange");
        mKeepUserSignedIn = savedInstanceState.getBoolean("keepUserSignedIn");
        mEasyLoginUsed = savedInstanceState.getBoolean("easyLoginUsed");
        mRestorePasscode = savedInstanceState.getBoolean("restorePasscode");
        mVersionInformation = savedInstanceState.getParcelable("versionInformation");
    }

    /**
     * Registers for replies on every resume, since onPause removes the listener. A restored
     * passcode screen takes priority. Otherwise a stored login with a passcode shows the passcode
     * screen when keep-me-signed-in is set, and is logged out and closed when it is not.
     * Everything else shows the login form.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLoginModel.addOnServiceRequestCompletedListener(this);

        if (mRestorePasscode) {
            showPasscodeScreen();
            return;
        }

        if (SharedData.getIsLoggedIn(this) && !TextUtils.isEmpty(SharedData.getPassCode(this))) {
            if (SharedData.getKeepMeSignedIn(this)) {
                mKeepUserSignedIn = SharedData.getKeepMeSignedIn(this);
                showPasscodeScreen();
            } else {
                 LoginUtils.logOut(this);
                 finish();
             }
        } else {
            showLoginScreen();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("doFinish", mDoFinish);
        outState.putBoolean("hasUserObjectChanged", mHasUserObjectChanged);
        outState.putBoolean("versionChange", mVersionChange);
        outState.putBoolean("keepUserSignedIn", mKeepUserSignedIn);
        outState.putBoolean("easyLoginUsed", mEasyLoginUsed);
        FragmentManager fragmentManager = getFragmentManager();
        // Records whether the passcode fragment is up, so the recreated activity can return to it
        // in onResume.
        boolean isPassCodeFragment = fragmentManager.findFragmentById(R.id.fragment_container) instanceof PassCodeFragment;
        outState.putBoolean("restorePasscode", isPassCodeFragment);
        outState.putParcelable("versionInformation", mVersionInformation);
    }

    void showEula(String currentVersion) {
        EulaFragment.newInstance(
                        R.string.eula,
                        "eHub V " + currentVersion,
                        R.string.alert_dialog_Accept,
                        R.string.alert_dialog_Decline)
                .show(getFragmentManager(), "eulaFragment");
    }

    /**
     * Restarts two-step authentication for the current user with an empty password; the OK result
     * returns through onActivityResult like a fresh sign-in.
     */
    @Override
    public void showTwoStepAuthScreen() {
        Intent testActivity = TwoStepAuthenticationActivity.getActivityIntent(this, SharedData.getUserEmail(this), UserManager.getUser().getUserName(), "", UserManager.getMappingKeyOverride() );
        startActivityForResult(testActivity, LoginActivity.TWO_SA_REQUEST);
    }

    /**
     * The reply reaches handleEHubURLValidation, which closes the dialog opened here whether or
     * not the site is valid.
     */
    public void validateEHubUrl(String url) {
        mLoginModel.validateEHubUrl(url);
        startProgress();
    }
}
