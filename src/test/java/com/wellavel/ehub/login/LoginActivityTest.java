/*
 * Drives LoginActivity through Robolectric against a Backend rule that answers named JSON service
 * calls and records every request, covering the launcher sign-in, passcode and fingerprint unlock,
 * the idle lock, EULA screens, test tools, password changes and resets, two-step codes and single
 * sign-on. Each test layers its own answers over the defaults from setUp, starts the screen with
 * start or launch, types into views and taps buttons, then steps the backend until a condition
 * holds. Results are read from the next started activity, the latest dialog, SharedData values and
 * the request log, where each call shows as "/json2/<method>" plus a newline and headers such as
 * "Token: ...". close runs after every test and before every start, so the controller field holds
 * at most one LoginActivity at a time.
 */
package com.wellavel.ehub.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.activity.TwoStepAuthenticationActivity;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AppData;
import com.wellavel.ehub.util.eHubApplication;
import com.wellavel.ehub.util.TestToolsActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.ehub1100.eh.ui.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import host.Backend;
import host.DeviceBrowser;
import host.HostRunner;

/** The start and sign-in, from the launcher's LoginActivity against the backend's stand-in. */
@RunWith(HostRunner.class)
public class LoginActivityTest {
    /**
     * The GetUser reply, also used by signedInBefore. Tests derive variants by text replacement:
     * replacing "\"UserType\":2" yields a type-1 user, and replacing "{" inserts a field after
     * each opening brace, so both the user object and the screen object receive it.
     */
    private static final String USER = "{\"Username\":\"1001\",\"DisplayName\":\"Pat Doe\",\"UserType\":2,"
            + "\"ServiceVersion\":\"24.10.0.1\",\"Screens\":[{\"ID\":111,\"Features\":[]}]}";
    /**
     * As a JUnit rule, a fresh Backend wraps each test, so answers and the request log do not
     * carry over between tests.
     */
    @Rule public Backend backend = new Backend();
    /**
     * Replaced by start and cleared by close; activity is not cleared, so it still points at the
     * last screen after close.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Defaults for every test. A later answer for the same method replaces the earlier one,
        // which is how tests override these. "GetSSODetails" answering false leaves the password
        // sign-in, and the AuthToken T7 from LoginBasedOnEmployeeSettings reappears later as a
        // "Token: T7" request header.
        backend.answer("GetEhubServiceVersion", "\"24.10.0.1\"")
                .answer("GetSSODetails", "false")
                .answer("GetAccessToEHub", "true")
                .answer("LoginBasedOnEmployeeSettings", "{\"AuthToken\":\"T7\",\"LoginCredentialsValidated\":true,"
                        + "\"Require2SA\":false,\"RequireSSO\":false,\"EmployeeEmail\":\"pat@x\",\"Message\":\"\"}")
                .answer("GetDailyPayIntegrationStatus", "{\"IsEnabled\":false}")
                .answer("GetMobileVersion", "{\"ForceUpgrade\":false,\"VersionNumber\":\"4.65.0\"}")
                .answer("DoesScreenExistByID", "true")
                .answer("GetUser", USER);
    }

    private void start(Intent intent) {
        // Tearing down the previous screen first keeps the relaunch tests from leaving two live
        // LoginActivity instances.
        close();
        // setup() takes the activity through create, start and resume until it is visible, so its
        // views can be read at once.
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The screen goes away, as when the next one replaces it. */
    @After
    public void close() {
        // The null check lets close run twice, once from start and once as the @After step,
        // without driving a destroyed controller.
        if (controller != null) {
            // Robolectric only accepts lifecycle steps in order, so pause and stop must come
            // before destroy.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private boolean sent(String method) {
        try {
            // The trailing newline makes the match exact: "GetUser" matches the line
            // "/json2/GetUser\n" but not a longer method name that begins with it.
            return backend.requests().contains("/json2/" + method + "\n");
        } catch (IOException e) {
            // Rethrowing unchecked lets sent be used inside runServicesUntil conditions, which
            // cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }

    private void launch() {
        // The same intent the home screen sends, so the activity takes its cold-start path.
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** A user signed in before, with "keep me signed in" and a passcode. */
    private void signedInBefore() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the backend with the signed-in user and service version that the unlock paths
        // reload.
        backend.signIn(USER, "24.10.0.1");
        SharedData.setUserInfo(app, "1001", backend.website(), "Pat Doe", true, "T1", false);
        // The passcode "2468" is the one the unlock tests type; any other text counts as wrong.
        SharedData.setPassCode(app, "2468");
        SharedData.setShowBiometricsDialog(app, true);
        SharedData.setLastVersion(app);
    }

    private String alert() throws Exception {
        // Requiring isShowing makes a repeated call wait for a new dialog, because the previous
        // one was dismissed below.
        backend.runServicesUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Dismissing before returning means the next alert() cannot pick up this same message
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        return message.getText().toString();
    }

    private Intent nextIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda hand the intent back out.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is reported
        // only once; the result stays null if the wait ends without one.
        backend.runServicesUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String nextActivity() throws Exception {
        Intent next = nextIntent();
        // Explicit intents give the class name and implicit ones give their action, as with
        // "org.ehub1100.eh.ui.ACTION_SHOW_LOGIN" from the idle lock.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private <T extends View> T view(int id) {
        // The generic return type lets callers choose the view type, as in
        // this.<TextView>view(...).
        return activity.findViewById(id);
    }

    private void website(String site) throws Exception {
        this.<TextView>view(R.id.website_edit).setText(site);
        // The tap starts the server version check; the wait below holds until the sign-in fields
        // appear.
        Backend.tap(view(R.id.btn_next));
        // The user types the user id after the server's version came back.
        backend.runServicesUntil(() -> view(R.id.llLogin).getVisibility() == View.VISIBLE
                && !SharedData.getString(activity, SharedPreferenceFlag.SERVICE_VERSION, "").isEmpty());
    }

    private void signIn(String user, String password) {
        this.<TextView>view(R.id.vet_username).setText(user);
        this.<TextView>view(R.id.pwd_edit).setText(password);
        // No wait here; callers wait for whatever the tap should lead to.
        Backend.tap(view(R.id.btn_go));
    }

    /** From the launcher: the website, the sign-in, biometrics taken up and a new passcode typed twice. */
    private void signInWithANewPasscode() throws Exception {
        launch();
        // Marks the current version's EULA as seen. Tests that skip this see the EULA or
        // disclaimer before the landing page.
        SharedData.setEulaLastVersion(activity);
        website(backend.website());
        signIn("1001", "secret");
        // The first dialog after sign-in; its positive button turns biometrics on, which the
        // caller later checks with getUseBiometrics.
        assertTrue(backend.runServicesUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Backend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The passcode field exists only once the passcode screen has replaced the sign-in form.
        assertTrue(backend.runServicesUntil(() -> activity.findViewById(R.id.etInvisible) != null));
        this.<TextView>view(R.id.etInvisible).setText("1234");
        // Advancing the main looper by 300 ms runs the tasks posted for the first entry, so the
        // second setText is taken as the confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        this.<TextView>view(R.id.etInvisible).setText("1234");
    }

    @Test
    public void signInTakesUpBiometricsAsksForAPasscodeTwiceAndOpensTheLandingPage() throws Exception {
        signInWithANewPasscode();
        // Taking the landing intent here also empties the queue, so later checks see only
        // activities started after it.
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        assertEquals("1234", SharedData.getPassCode(activity));
        assertTrue(SharedData.getUseBiometrics(activity));
        String log = backend.requests();
        // Every default service call must appear in the log, in any order.
        for (String method : new String[]{"GetEhubServiceVersion", "GetAccessToEHub", "LoginBasedOnEmployeeSettings",
                "GetDailyPayIntegrationStatus", "GetMobileVersion", "DoesScreenExistByID", "GetUser"}) {
            assertTrue(method, log.contains("/json2/" + method + "\n"));
        }
        // Checks that the AuthToken from LoginBasedOnEmployeeSettings is sent on later calls.
        assertTrue(log, log.contains("Token: T7\n"));
    }

    /** Once signed in, the idle tracker's timeout on the landing page asks for the passcode again. */
    @Test
    public void idleAfterASignInAsksForThePasscodeAgain() throws Exception {
        signInWithANewPasscode();
        // Reuses the landing intent that the sign-in started, so the landing page opens just as
        // the sign-in left it.
        Intent landing = nextIntent();
        // The sign-in screen goes away, as when the landing page replaces it.
        close();
        int timeout = AppData.SESSIONTIMEOUT_INTERVAL;
        // A negative interval makes the session timeout due at once. The field is static and
        // shared by every test, so the finally block restores it.
        AppData.SESSIONTIMEOUT_INTERVAL = -1;
        try {
            backend.open(MainLandingPageActivity.class, landing);
            // The lock is an implicit intent, so nextActivity returns its action rather than a
            // class name.
            assertEquals("org.ehub1100.eh.ui.ACTION_SHOW_LOGIN", nextActivity());
        } finally {
            AppData.SESSIONTIMEOUT_INTERVAL = timeout;
        }
    }

    @Test
    public void passcodeUnlocksAfterARestartAndFiveWrongOnesLogOut() throws Exception {
        signedInBefore();
        SharedData.setEulaLastVersion(RuntimeEnvironment.getApplication());
        launch();
        // The correct passcode unlocks without a server sign-in; only the user is reloaded with
        // GetUser.
        this.<TextView>view(R.id.etInvisible).setText("2468");
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        assertTrue(backend.requests().contains("/json2/GetUser\n"));

        launch();
        // The loop treats each setText as one attempt; five wrong ones sign the user out.
        for (int i = 0; i < 5; i++) {
            this.<TextView>view(R.id.etInvisible).setText("1111");
        }
        // The logout restarts LoginActivity, clears the stored passcode and drops the signed-in
        // flag.
        assertEquals(LoginActivity.class.getName(), nextActivity());
        assertEquals(null, SharedData.getPassCode(activity));
        assertEquals(false, SharedData.getIsLoggedIn(activity));
    }

    @Test
    public void lockAfterIdleAsksThePasscodeAndTheUnlockReloadsTheUserAndLeaves() throws Exception {
        signedInBefore();
        Application app = RuntimeEnvironment.getApplication();
        // The idle lock starts the passcode screen from outside the activity, through the
        // application.
        eHubApplication.startPasscode(app);
        Intent lock = shadowOf(app).getNextStartedActivity();
        // Resolving the intent against the manifest proves the lock lands on LoginActivity,
        // whatever action or class it names.
        assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(lock, 0).activityInfo.name);
        start(lock);
        this.<TextView>view(R.id.etInvisible).setText("2468");
        // Unlocking from the lock finishes the screen so the user returns where they were, instead
        // of opening the landing page.
        assertTrue(backend.runServicesUntil(activity::isFinishing));
        assertTrue(sent("GetUser"));
    }

    @Test
    public void firstRunOfAVersionShowsTheEulaAndTheDisclaimerBeforeTheLandingPage() throws Exception {
        // Answers for the custom notice and for the two calls that record each acceptance.
        backend.answer("GetCustomNotificationMessage", "{\"CustomMessageTitle\":\"Safety first\",\"CustomMessageBody\":\"Wear boots.\"}")
                .answer("SetEULACondition", "true").answer("SetCustomNotificationCondition", "true");
        signedInBefore();
        launch();
        // No setEulaLastVersion here, so the unlock opens the disclaimer screen for this version
        // first.
        this.<TextView>view(R.id.etInvisible).setText("2468");
        Intent disclaimer = new Intent();
        // nextActivity gives only the class name, so the intent is rebuilt from it to start the
        // disclaimer.
        disclaimer.setClassName(activity, nextActivity());
        Activity shown = Robolectric.buildActivity(com.wellavel.ehub.activity.DisclaimerActivity.class, disclaimer).setup().get();
        TextView eula = shown.findViewById(R.id.tvDisclaimerBody), decline = shown.findViewById(R.id.btnNegative);
        assertEquals(shown.getString(R.string.workwave_eula), eula.getText().toString());
        // A positive height shows the body's container was laid out, so the text is on screen and
        // not only set.
        assertTrue(((View) eula.getParent()).getHeight() > 0 && decline.isShown()
                && decline.getText().toString().equals(shown.getString(R.string.alert_dialog_Decline)));
        Backend.tap(shown.findViewById(R.id.btnPositive));
        // Accepting the EULA loads the custom notice into the same screen, replacing title and
        // body.
        backend.runServicesUntil(() -> "Safety first".equals(((TextView) shown.findViewById(R.id.tvDisclaimerTitle)).getText().toString()));
        assertEquals("Wear boots.", ((TextView) shown.findViewById(R.id.tvDisclaimerBody)).getText().toString());
        Backend.tap(shown.findViewById(R.id.btnPositive));
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        // Both acceptances are reported to the server, possibly after the landing page has already
        // opened.
        assertTrue(backend.runServicesUntil(() -> sent("SetEULACondition") && sent("SetCustomNotificationCondition")));
    }

    @Test
    public void website0101TurnsOnEasyLoginAndTheTools() throws Exception {
        backend.answer("GetEmployeeSSOStatus", "false").answer("Login", "\"T9\"");
        SharedData.setEulaLastVersion(RuntimeEnvironment.getApplication());
        launch();
        // The website "0101" shows the test-mode row instead of checking a server.
        this.<TextView>view(R.id.website_edit).setText("0101");
        Backend.tap(view(R.id.btn_next));
        assertEquals(View.VISIBLE, view(R.id.llTestMode).getVisibility());
        Backend.tap(view(R.id.btnTools));
        // peek leaves the intent in the queue, so nextActivity below can still take it while the
        // tools screen is built from this copy.
        Intent toolsIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(TestToolsActivity.class.getName(), nextActivity());
        Activity tools = Robolectric.buildActivity(TestToolsActivity.class, toolsIntent).setup().get();
        // A known entry proves that the clear button empties the shared static map.
        AppData.hashmapServiceCallHashCodes.put("GetUser", "h1");
        Backend.tap(tools.findViewById(R.id.btnClearHashKeys));
        Backend.tap(tools.findViewById(R.id.btnShowRateDialog));
        assertTrue(AppData.hashmapServiceCallHashCodes.isEmpty()
                && backend.runServicesUntil(() -> tools.getFragmentManager().findFragmentByTag("dialog") != null));
        Backend.tap(view(R.id.btnEasyLogin));
        // This record is kept apart from the started-activity list, so nextActivity can still take
        // the same start below.
        Intent easy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EasyLoginActivity.class.getName(), nextActivity());
        Activity picker = Robolectric.buildActivity(EasyLoginActivity.class, easy).setup().get();
        ((TextView) picker.findViewById(R.id.etEasyUsername)).setText("1001");
        ((TextView) picker.findViewById(R.id.etEasyWebsite)).setText(backend.website());
        Backend.tap(picker.findViewById(R.id.btnEasyLoginGo));
        // Robolectric does not pass results between separately built activities, so the picker's
        // result is handed back by hand.
        shadowOf(activity).receiveResult(easy, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(backend.runServicesUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // The negative button still leads on to the landing page.
        Backend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        String log = backend.requests();
        // The easy-login path signs in with Login and sends its token T9.
        assertTrue(log, log.contains("/json2/Login\n") && log.contains("Token: T9\n"));
    }

    @Test
    public void emptyFieldsAndAnInvalidSiteStopTheSignIn() throws Exception {
        launch();
        website(backend.website());
        signIn("1001", "");
        // The blank password is caught on the device, before any access check reaches the server.
        assertEquals(activity.getString(R.string.pswd_blank), this.<TextView>view(R.id.pwd_edit).getError().toString());
        assertTrue(!backend.requests().contains("GetAccessToEHub"));

        Backend.tap(view(R.id.tvChangeWebsite));
        // After stop the same address no longer answers, so the version check of the next website
        // fails.
        backend.stop();
        this.<TextView>view(R.id.website_edit).setText(backend.website());
        Backend.tap(view(R.id.btn_next));
        assertEquals(activity.getString(R.string.ehub_url_validation_failed), alert());
    }

    @Test
    public void wrongPasswordAsksWhetherTheAccountIsLocked() throws Exception {
        // The older service version takes the Login path, for which these answers exist; an empty
        // token means the password was rejected.
        backend.answer("GetEhubServiceVersion", "\"23.01.0.1\"").answer("GetEmployeeSSOStatus", "false")
                .answer("Login", "\"\"").answer("GetIsAccountLocked", "false");
        launch();
        website(backend.website());
        signIn("1001", "wrong");
        assertEquals(activity.getString(R.string.pswd_username_invalid), alert());
        // The same wrong password now reports a locked account, because the lock check decides
        // which message shows.
        backend.answer("GetIsAccountLocked", "true");
        signIn("1001", "wrong");
        assertEquals(activity.getString(R.string.login_account_locked), alert());
    }

    @Test
    public void twoStepEmployeeEntersTheEmailedCodeBeforeTheLandingPage() throws Exception {
        // Without an AuthToken and with Require2SA set, a valid password alone does not finish the
        // sign-in.
        backend.answer("LoginBasedOnEmployeeSettings", "{\"LoginCredentialsValidated\":true,\"Require2SA\":true,"
                        + "\"RequireSSO\":false,\"EmployeeEmail\":\"pat.doe@example.com\",\"Message\":\"\"}")
                .answer("ValidateUserTwoStepCodeForLogin", "{\"Token\":\"T2\",\"IsAccountLocked\":false,"
                        + "\"TwoStepExpiration\":\"/Date(1767225600000)/\"}");
        SharedData.setShowBiometricsDialog(RuntimeEnvironment.getApplication(), true);
        SharedData.setEulaLastVersion(RuntimeEnvironment.getApplication());
        launch();
        website(backend.website());
        // Switching off "keep me signed in" is part of what this two-step path is tested with.
        this.<Switch>view(R.id.swKeepSignedIn).setChecked(false);
        signIn("1001", "secret");
        backend.runServicesUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent twoStep = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TwoStepAuthenticationActivity.class.getName(), nextActivity());
        // LoginActivity goes to the background while the code screen is in front, as on a device.
        controller.pause();
        ActivityController<TwoStepAuthenticationActivity> code = Robolectric.buildActivity(TwoStepAuthenticationActivity.class, twoStep).setup();
        Activity codeScreen = code.get();
        // The label shows the address masked, as pat****@example.com for the address answered
        // above.
        assertEquals(codeScreen.getString(R.string.two_step_code_sent_to) + " pat****@example.com.",
                ((TextView) codeScreen.findViewById(R.id.lblTwoStep)).getText().toString());
        ((TextView) codeScreen.findViewById(R.id.etVerificationCode)).setText("4711");
        Backend.tap(codeScreen.findViewById(R.id.btnLogin));
        assertTrue(backend.runServicesUntil(codeScreen::isFinishing));
        code.pause().stop().destroy();
        // The code screen's OK result is passed back by hand; resume then finishes the sign-in
        // with the two-step token T2.
        shadowOf(activity).receiveResult(twoStep, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        assertTrue(backend.requests().contains("\"userCode\":\"4711\""));
        assertTrue(backend.requests().contains("Token: T2\n"));
    }

    @Test
    public void requiredPasswordChangeGoesThroughTeamServiceAndSignsInAgain() throws Exception {
        backend.answer("GetUser", USER.replace("{", "{\"PasswordChangeRequired\":true,"))
                .answer("CanUserChangePassword", "true").answer("GetEHubPasswordLength", "{\"MinimumPasswordLength\":10}")
                .answer("ChangePassword", "true");
        SharedData.setShowBiometricsDialog(RuntimeEnvironment.getApplication(), true);
        launch();
        website(backend.website());
        PasswordResetDialogFragment[] change = new PasswordResetDialogFragment[1];
        // The first pass closes the dialog and leaves and returns to the app, and the second
        // sign-in must show it again and fetch the length rule again.
        for (int attempt = 1; attempt <= 2; attempt++) {
            signIn("1001", "secret");
            assertTrue(backend.runServicesUntil(() -> (change[0] = (PasswordResetDialogFragment)
                    activity.getFragmentManager().findFragmentByTag("change")) != null && sent("GetEHubPasswordLength")));
            if (attempt == 1) { // the user closes the dialog, leaves the app for a while and signs in again
                change[0].dismiss();
                // Runs the dismissal before the pause, so the fragment is really gone when the
                // activity comes back.
                shadowOf(Looper.getMainLooper()).idle();
                controller.pause().resume();
            }
        }
        View dialog = change[0].getView();
        // The rule the server gives shows in the dialog once its reply is in.
        assertTrue(backend.runServicesUntil(() -> !((TextView) dialog.findViewById(R.id.tvPasswordLength)).getText().toString().contains("[password-length]")));
        ((TextView) dialog.findViewById(R.id.etNewPassword)).setText("Short1!");
        ((TextView) dialog.findViewById(R.id.etNewPasswordConfirm)).setText("Short1!");
        Backend.tap(dialog.findViewById(R.id.btnGo));
        // "Short1!" has 7 characters, below the server's minimum of 10, so the error is set and
        // nothing is sent.
        assertEquals(activity.getString(R.string.password_requirements),
                ((TextView) dialog.findViewById(R.id.etNewPasswordConfirm)).getError().toString());

        // The next GetUser no longer demands a change, so the sign-in after the new password can
        // finish.
        backend.answer("GetUser", USER);
        ((TextView) dialog.findViewById(R.id.etNewPassword)).setText("Longer-Pass1");
        ((TextView) dialog.findViewById(R.id.etNewPasswordConfirm)).setText("Longer-Pass1");
        Backend.tap(dialog.findViewById(R.id.btnGo));
        assertTrue(backend.runServicesUntil(() -> activity.findViewById(R.id.etInvisible) != null));
        // The change sends the old and new password, then the app signs in again with the new one.
        assertTrue(backend.requests().contains("{\"oldPassword\":\"secret\",\"newPassword\":\"Longer-Pass1\"}"));
        assertTrue(backend.requests().contains("\"password\":\"Longer-Pass1\""));
    }

    @Test
    public void fingerprintUnlocksInsteadOfThePasscode() throws Exception {
        signedInBefore();
        SharedData.setEulaLastVersion(RuntimeEnvironment.getApplication());
        // Both the app's biometric setting and the device's ability to authenticate must be on for
        // the prompt to show.
        UserManager.setUseBiometric(true);
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        launch();
        assertTrue(backend.runServicesUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null));
        // A successful fingerprint replaces typing the passcode and leads to the landing page
        // after reloading the user.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        assertTrue(sent("GetUser"));
    }

    @Test
    public void cssUserAcceptsTheEulaOnTheFirstRunOfAVersion() throws Exception {
        // A type-1 user gets the EULA as an alert dialog instead of the disclaimer screen.
        backend.answer("GetUser", USER.replace("\"UserType\":2", "\"UserType\":1"));
        signedInBefore();
        launch();
        this.<TextView>view(R.id.etInvisible).setText("2468");
        assertTrue(backend.runServicesUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        TextView eula = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.eula), eula.getText().toString());
        Backend.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        // The acceptance is stored on the device, so a new LoginModel reads it back.
        assertTrue(new LoginModel(activity).hasAcceptedEula());
    }

    /** Starts the app on this website, types the user name and taps "forgot password": the reset dialog's view. */
    private View openPasswordReset(String userName) throws Exception {
        launch();
        website(backend.website());
        this.<TextView>view(R.id.vet_username).setText(userName);
        Backend.tap(view(R.id.tvForgotPassword));
        // Idling commits the fragment transaction, without which findFragmentByTag would return
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PasswordResetDialogFragment) activity.getFragmentManager().findFragmentByTag("reset")).getView();
    }

    /** A customer's (CSS) reset that did not match is retried with a corrected e-mail, also after the user left the app and came back. */
    @Test
    public void aCssResetIsRetriedWithTheCorrectedEmail() throws Exception {
        // With password changes refused, the reset reports a mismatch until the last address.
        backend.answer("GetEmployeeSSOStatus", "false").answer("CanUserChangePassword", "false");
        View dialog = openPasswordReset("jdoe");
        for (String email : new String[] {"old@x.com", "mid@x.com", "new@x.com"}) {
            if (email.equals("mid@x.com")) {
                // The dialog must survive leaving the app and coming back, and still send the
                // typed address.
                controller.pause().resume(); // the user looks the address up in another app
            } else if (email.equals("new@x.com")) {
                backend.answer("CanUserChangePassword", "true").answer("ResetCSSPassword", "true");
            }
            ((TextView) dialog.findViewById(R.id.etEmail)).setText(email);
            Backend.tap(dialog.findViewById(R.id.btnGo));
            assertEquals(activity.getString(email.equals("new@x.com") ? R.string.reset_instructions : R.string.info_does_not_match_reset), alert());
        }
        // Keeps the log from the first ResetCSSPassword request on, so the checks read that
        // request's body.
        String reset = backend.requests().split("/ResetCSSPassword\n")[1];
        assertTrue(reset, reset.contains("\"cssUserId\":\"jdoe\"") && reset.contains("\"emailAddress\":\"new@x.com\""));
    }

    @Test
    public void forgotPasswordVerifiesTheIdentityAndResetsItThroughTeamService() throws Exception {
        // With no verification code, the social security number alone proves the identity and
        // yields the reset token R1.
        backend.answer("GetEnhancedPasswordSSOSettings", "{\"HasVerificationCodeEnabled\":false}")
                .answer("GetEmployeeSSOStatus", "false")
                .answer("IdentityVerification", "{\"CanChangePassword\":true,\"PasswordChangeLocked\":false}")
                .answer("LoginBySocialSecurityNumber", "\"R1\"").answer("GetEHubPasswordLength", "{\"MinimumPasswordLength\":10}")
                .answer("ResetPasswordWithValidation", "{\"Success\":true,\"Data\":true}");
        SharedData.setShowBiometricsDialog(RuntimeEnvironment.getApplication(), true);
        View dialog = openPasswordReset("1001");
        ((TextView) dialog.findViewById(R.id.etSsn)).setText("123456789");
        Backend.tap(dialog.findViewById(R.id.btnGo));
        // Waits for the new-password view to appear in the same dialog and for its placeholder to
        // be replaced by the server's rule.
        assertTrue(backend.runServicesUntil(() -> dialog.findViewById(R.id.tvPasswordLength) != null
                && !((TextView) dialog.findViewById(R.id.tvPasswordLength)).getText().toString().contains("[password-length]")));
        ((TextView) dialog.findViewById(R.id.etNewPassword)).setText("Longer-Pass1");
        ((TextView) dialog.findViewById(R.id.etNewPasswordConfirm)).setText("Longer-Pass1");
        Backend.tap(dialog.findViewById(R.id.btnGo));
        assertTrue(backend.runServicesUntil(() -> activity.findViewById(R.id.etInvisible) != null));
        String log = backend.requests();
        // The slice runs from the reset request to the next "\nPOST ", so it holds only that
        // request's headers and body.
        String reset = log.split("json2/ResetPasswordWithValidation\n")[1].split("\nPOST ")[0];
        assertTrue(log, log.contains("\"ssn\":\"123456789\"") && log.contains("\"password\":\"Longer-Pass1\""));
        // The reset must carry the token from the identity step, not the sign-in token.
        assertTrue(reset, reset.contains("Token: R1\n") && reset.contains("{\"newPassword\":\"Longer-Pass1\"}"));
    }

    @Test
    public void ssoSignsInAtTheIdentityProviderThenWithLoginSSO() throws Exception {
        // SSO enabled with tenant "t1"; LoginSSO answers with the app token T5.
        backend.answer("GetSSODetails", "{\"IsEnabled\":true,\"AzureTenantId\":\"t1\",\"ClientId\":\"c1\",\"SSOProvider\":1,"
                + "\"SSODomain\":\"https://" + backend.website() + "\",\"OktaServerAuthorizationId\":\"\","
                + "\"RedirectURL\":\"msauth://team.sso.login\"}").answer("LoginSSO", "\"T5\"");
        SharedData.setShowBiometricsDialog(RuntimeEnvironment.getApplication(), true);
        SharedData.setEulaLastVersion(RuntimeEnvironment.getApplication());
        // Lets the authorization request resolve to a browser that the test can follow.
        DeviceBrowser.install();
        launch();
        website(backend.website());
        // The SSO button appears only after the SSO details have come back.
        assertTrue(backend.runServicesUntil(() -> view(R.id.btnSSOLogin).getVisibility() == View.VISIBLE));
        Backend.tap(view(R.id.btnSSOLogin));
        Intent auth = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AuthorizationManagementActivity.class.getName(), nextActivity());
        controller.pause();
        ActivityController<AuthorizationManagementActivity> sso = Robolectric.buildActivity(AuthorizationManagementActivity.class, auth).setup();
        // Following the browser request returns the redirect that the provider sends back to the
        // app.
        Intent back = new Intent(Intent.ACTION_VIEW, DeviceBrowser.open(shadowOf(sso.get()).getNextStartedActivity()));
        assertEquals(RedirectUriReceiverActivity.class.getName(),
                activity.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class, back).setup().get();
        // The receiver forwards the redirect to the management activity as a new intent, which
        // then completes and sets its result.
        sso.pause().stop().newIntent(shadowOf(receiver).getNextStartedActivity()).restart().resume();
        shadowOf(activity).receiveResult(auth, shadowOf(sso.get()).getResultCode(), shadowOf(sso.get()).getResultIntent());
        controller.resume();
        assertEquals(MainLandingPageActivity.class.getName(), nextActivity());
        String log = backend.requests();
        // The code is exchanged at the tenant's token endpoint, then LoginSSO signs in and T5 is
        // sent on later calls.
        assertTrue(log, log.contains("/t1/oauth2/v2.0/token") && log.contains("/json2/LoginSSO") && log.contains("Token: T5\n"));
    }
}
