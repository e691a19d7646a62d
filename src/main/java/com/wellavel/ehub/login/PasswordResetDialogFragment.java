/*
 * Runs a dialog that either resets a forgotten password or changes a known one, swapping
 * transition scenes inside the dialog as the user moves through the steps. The reset flow takes a
 * user ID and website, picks an ESS or CSS path from the user ID, checks with the server whether
 * the employee must use SSO, then verifies identity. On the ESS path, verification is followed by
 * a login with SSN and date of birth and a switch to the new-password scene. The single Go button
 * acts on the current mode. Every request goes through a PasswordModel whose answers come back
 * through the listener methods here, and final results reach the host activity through
 * PasswordResetListener.
 */
package com.wellavel.ehub.login;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsException;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.login.models.EhubServiceManagerResponse;
import com.wellavel.ehub.login.models.PasswordLengthSettings;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;

import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import retrofit.RetrofitError;

/**
 * Receives every PasswordModel result through the PasswordListener methods below; the hosting
 * activity must implement PasswordResetListener, which onAttach enforces.
 */
public class PasswordResetDialogFragment extends DialogFragment implements PasswordModel.PasswordListener {
    /**
     * This fragment and the next are matched against the lowercased failure URL in
     * onServiceFailure, so they must stay lowercase to match; failures on these endpoints skip the
     * network-error alert.
     */
    private final String EMPLOYEE_SETTINGS_ENDPOINT = "getenhancedpasswordssosettings";
    private final String IS_EMPLOYEE_SSO_ENDPOINT = "getemployeessostatus";

    /**
     * Upper bound shown in the password length hint: a minimum of 8 gives "8-64".
     */
    private final int MAX_PASSWORD_LENGTH = 64;

    private PasswordResetListener mListener;
    /**
     * Replaced when the server's minimum length arrives; until then doPasswordChange validates
     * against whatever minimum a default-constructed settings object holds.
     */
    private PasswordLengthSettings mPasswordLengthSettings = new PasswordLengthSettings();

    // Keep a reference to our user id for later use
    private String mUserId;

    // Keep a reference to the website for later use
    private String mWebsite;
    /**
     * Read from shared preferences in onCreateView; when non-empty, it replaces the domain name
     * sent for plain identity verification but not for enhanced verification.
     */
    private String mMappingKeyOverride;

    /**
     * Set true only in onIsVerificationCodeEnabledSuccess and never set back to false; once true,
     * ESS resets require a verification code and setupVerificationCode stops querying the server.
     */
    private boolean mHasValidationCodeEnabled;

    /**
     * Chosen by the caller and stored under the "mode" argument: RESET starts with identity
     * inputs, CHANGE goes straight to the new-password scene.
     */
    public enum Action {
        RESET,
        CHANGE
    }

    private Action mAction;

    /**
     * For callers that already know the current password: a non-empty password hides the
     * old-password field and is used as the old password in doPasswordChange.
     */
    public static PasswordResetDialogFragment newInstance(Action action, String password) {
        PasswordResetDialogFragment f = new PasswordResetDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("mode", action);
        args.putString("password", password);
        args.putString("userId", "");
        args.putString("website", "");
        f.setArguments(args);

        return f;
    }

    /**
     * Prefills the reset inputs; no password argument is stored, so getString returns null later
     * and the change scene keeps its old-password field.
     */
    public static PasswordResetDialogFragment newInstance(Action action, String defaultUserId, String defaultWebsite) {
        PasswordResetDialogFragment f = new PasswordResetDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("mode", action);
        args.putString("userId", defaultUserId);
        args.putString("website", defaultWebsite);
        f.setArguments(args);

        return f;
    }

    /**
     * Decides what the Go button does; ESS or CSS follows the user ID text, and RESET_INITIAL has
     * no case in setupGo, so Go does nothing until a user ID is typed.
     */
    private enum Mode {
        ESS,
        CSS,
        RESET_INITIAL,
        PASSWORD_CHANGE;
    }

    /**
     * Starting outside ESS and CSS means the first non-empty user ID always triggers a scene
     * transition.
     */
    private Mode mMode = Mode.RESET_INITIAL;

    /**
     * The ESS and CSS scenes share the flUserTypeSceneHolder root, and the default-inputs and
     * change scenes share flDefaultInputsSceneHolder, so entering one replaces the other;
     * mDefaultInputsScene stays null in the CHANGE flow.
     */
    private Scene mEssResetScene;
    private Scene mCssResetScene;
    private Scene mChangePasswordScene;
    private Scene mDefaultInputsScene;

    /**
     * mCanChangePasswordModel is replaced for each CSS check, while mPasswordModel is created
     * lazily, shared by every other request and reports to this fragment.
     */
    private PasswordModel mCanChangePasswordModel;
    private PasswordModel mPasswordModel;

    /**
     * onPasswordChangeSuccess receives the new password after both a validated reset and a change;
     * onCssPasswordResetSuccess fires after the CSS reset alert is acknowledged.
     */
    public interface PasswordResetListener {
        void onPasswordChangeSuccess(String userId, String website, String password);
        void onCssPasswordResetSuccess(String userId, String website);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows with a message naming the activity and the interface, so a host that lacks the
        // interface fails at attach time rather than at the first callback.
        try {
            mListener = (PasswordResetListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + PasswordResetListener.class.getName());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_password_reset, container, false);

        // Built for both actions because the CHANGE flow starts in it and the RESET flow ends in
        // it.
        mChangePasswordScene = Scene.getSceneForLayout((ViewGroup)view.findViewById(R.id.flDefaultInputsSceneHolder), R.layout.scene_password_change, getActivity());

        mMappingKeyOverride = SharedData.getString(getActivity(), SharedPreferenceFlag.MAPPING_KEY_OVERRIDE);

        mAction = (Action) getArguments().getSerializable("mode");
        switch(mAction) {

            case RESET:

                AnalyticsManager.getInstance(getActivity()).trackScreen("password_reset");

                // Scenes built from a layout id re-inflate their layout on every enter, so fields
                // in a scene start empty each time it is shown.
                mDefaultInputsScene = Scene.getSceneForLayout((ViewGroup)view.findViewById(R.id.flDefaultInputsSceneHolder), R.layout.scene_password_reset, getActivity());
                mEssResetScene = Scene.getSceneForLayout((ViewGroup)view.findViewById(R.id.flUserTypeSceneHolder), R.layout.scene_ess_password_reset, getActivity());
                // Registers the ESS enter action before any transition can enter that scene.
                setupEssScene();

                mCssResetScene = Scene.getSceneForLayout((ViewGroup)view.findViewById(R.id.flUserTypeSceneHolder), R.layout.scene_css_password_reset, getActivity());

                // Entered before the lookup below because etUserId only exists in the view once
                // this scene has inflated its layout.
                mDefaultInputsScene.enter();
                setupModeToggle((EditText)view.findViewById(R.id.etUserId));

                // The mode watcher is attached before this text is set, so a prefilled user ID of
                // digits such as "12345" switches straight to the ESS scene, while "jdoe" switches
                // to CSS.
                View scene = mDefaultInputsScene.getSceneRoot();
                ((EditText)scene.findViewById(R.id.etUserId)).setText(getArguments().getString("userId", ""));
                ((EditText)scene.findViewById(R.id.etEhubWebsite)).setText(getArguments().getString("website", ""));
                ((EditText)scene.findViewById(R.id.etEhubWebsite)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(!mHasValidationCodeEnabled) {
                            final String website = ((ValidationEditText) view).getFormattedWebsiteText();
                            if(!TextUtils.isEmpty(website)) {
                                TeamServiceClient.setWebsite(website);
                                getPasswordModel().isVerificationCodeEnabled(UserManager.getWebsite());
                            }
                        } else {
                            setVerificationCodeLayoutVisibility(true);
                        }
                    }
                });

                getDialog().setTitle(R.string.reset_password);

                break;
            case CHANGE:

                AnalyticsManager.getInstance(getActivity()).trackScreen("password_change");

                getDialog().setTitle(R.string.change_password);
                // Runs while the view is still being created; this is possible because
                // setupChangePassword only calls getView() in the RESET branch, which is reached
                // later from the SSN login callback.
                setupChangePassword();

                break;
        }

        setupGo(view);
        // In CHANGE this returns at once because mDefaultInputsScene is null; in RESET it only
        // proceeds when both fields were prefilled and the mode is not CSS.
        setupVerificationCode();

        return view;
    }

    /**
     * Switching mode first makes Go run doPasswordChange; the change scene takes the place of the
     * user ID and website inputs in their shared holder.
     */
    private void setupChangePassword() {
        mMode = Mode.PASSWORD_CHANGE;
        TransitionManager.go(mChangePasswordScene);

        String oldPassword = getArguments().getString("password", null);
        if(!TextUtils.isEmpty(oldPassword)) {
            mChangePasswordScene.getSceneRoot().findViewById(R.id.etOldPassword).setVisibility(View.GONE);
        }

        // Reached in RESET only after the SSN login succeeded: the ESS or CSS inputs are replaced
        // with a blank layout, and the old-password field is hidden because the user is resetting
        // a password they do not know.
        if(mAction == Action.RESET) {
            TransitionManager.go(Scene.getSceneForLayout((ViewGroup)getView().findViewById(R.id.flUserTypeSceneHolder), R.layout.blank, getActivity()));
            mChangePasswordScene.getSceneRoot().findViewById(R.id.etOldPassword).setVisibility(View.GONE);
        }

        // The answer arrives in afterGetMinimumPasswordLength, which fills in the length hint.
        getPasswordModel().getMinPasswordLength();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window full width with a height that fits its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setupGo(View view) {
        Button btnGo = (Button)view.findViewById(R.id.btnGo);
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (mMode) {
                    case ESS:
                    case CSS:
                        doReset();
                        break;

                    case PASSWORD_CHANGE:
                        doPasswordChange();
                        break;
                }
            }
        });
    }

    /**
     * Stores the settings that doPasswordChange validates against; the placeholder is replaced in
     * the current hint text, so a later call finds no placeholder and leaves the hint as it is.
     */
    @Override
    public void afterGetMinimumPasswordLength(PasswordLengthSettings passwordLengthSettings) {
        View sceneView = mChangePasswordScene.getSceneRoot();

        mPasswordLengthSettings = passwordLengthSettings;

        TextView tvPasswordLength = (TextView) sceneView.findViewById(R.id.tvPasswordLength);
        tvPasswordLength.setText(tvPasswordLength.getText().toString().replace("[password-length]", getPasswordLengthText(mPasswordLengthSettings.getMinimumPasswordLength())));

        setupHackForImeNavigation();
    }

    /**
     * A minimum of 8 gives "8-64", and a minimum of 70 gives just "70", because a range is
     * pointless once the minimum reaches the maximum.
     */
    private String getPasswordLengthText(final int minPassLength) {
        if (minPassLength >= MAX_PASSWORD_LENGTH) {
            return Integer.toString(minPassLength);
        }

        return minPassLength + "-" + MAX_PASSWORD_LENGTH;
    }

    private void doReset() {
        ValidationEditText etUserId = (ValidationEditText)getView().findViewById(R.id.etUserId);
        ValidationEditText etEhubWebsite = (ValidationEditText)getView().findViewById(R.id.etEhubWebsite);

        // The && short-circuits, so the website is only validated once the user ID passes.
        if(etUserId.validate() && etEhubWebsite.validate()) {
            setProgress(true);

            mUserId = etUserId.getText().toString();
            String website = etEhubWebsite.getFormattedWebsiteText();
            TeamServiceClient.setWebsite(website);

            // CSS starts its can-change check here, while ESS continues only after the SSO status
            // answer, in onIsEmployeeSSOSuccess or in the SSO failure branch of onServiceFailure.
            if(mMode == Mode.CSS) {
                doCssReset(mUserId, UserManager.getWebsite());
            }

            // Sent for both modes; in CSS mode a non-SSO answer does nothing further because the
            // CSS reset is already under way.
            getPasswordModel().getEmployeeSSOStatus(mUserId, website);
        }
    }

    private void doCssReset(final String userId, final String domainName) {

        // We will need the email later after we check the password can be changed
        final String email = ((TextView)mCssResetScene.getSceneRoot().findViewById(R.id.etEmail)).getText().toString();

        // The chain runs canUserChangePassword, then resetCssPassword on true, which reports to
        // onResetCssPasswordSuccess; failures go to this fragment's shared failure handling.
        getCanChangePasswordModel(new PasswordModel.CanChangePasswordListener() {
            @Override
            public void onCanUserChangePasswordSuccess(boolean success) {

                if(success) {
                    getPasswordModel().resetCssPassword(domainName, userId, email);
                }

                else {
                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_can_change_password_false", null);
                    setProgress(false);
                    Alerts.displayAlertOneButton(getActivity(), R.string.info_does_not_match_reset, R.string.ok, null);
                }
            }

            @Override
            public void onServiceFailure(RetrofitError error) {

                PasswordResetDialogFragment.this.onServiceFailure(error);
            }

        }).canUserChangePassword(domainName, userId);
    }

    /**
     * Each call binds a new model to the given listener, so a retry resets with the values it was
     * made with; the earlier model's late answer is dropped.
     */
    private PasswordModel getCanChangePasswordModel(PasswordModel.CanChangePasswordListener listener) {

        if(mCanChangePasswordModel != null) {

            mCanChangePasswordModel.clearListener();
        }
        mCanChangePasswordModel = new PasswordModel(listener);

        return mCanChangePasswordModel;
    }

    /**
     * Reads the SSN and date of birth from the ESS scene; each missing value logs a failure, stops
     * the progress indicator and returns without a request.
     */
    private void doEssReset(final String userId, final String domainName) {

        final View essResetScene = mEssResetScene.getSceneRoot();
        EditText etSsn = (EditText) essResetScene.findViewById(R.id.etSsn);
        TextInputLayout tilSsn = (TextInputLayout) essResetScene.findViewById(R.id.tilSsn);
        String ssn = etSsn.getText().toString();

        if(TextUtils.isEmpty(ssn)) {

            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_invalid_credentials", null);
            setProgress(false);

            setupSsnError(tilSsn, etSsn);

            return;
        }

        DateSelectorView dsvDateOfBirth = (DateSelectorView) essResetScene.findViewById(R.id.dsvDateOfBirth);

        Date dateOfBirth = dsvDateOfBirth.getSelectedDate().toLocalDate().toDate();
        if(dateOfBirth == null) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_invalid_credentials", null);
            dsvDateOfBirth.showError(getString(R.string.please_enter_dob));
            setProgress(false);
            return;
        }

        // Without verification codes, plain identity verification is sent, using the mapping key
        // override in place of the domain name when one is set.
        if(!mHasValidationCodeEnabled || mMode == Mode.CSS) {
            PasswordModel model = getPasswordModel();
            model.identityVerification(
                    (mMappingKeyOverride == null || mMappingKeyOverride.isEmpty()) ? domainName : mMappingKeyOverride,
                    userId,
                    dateOfBirth,
                    ssn);
        }

        else {
            // With codes enabled, an empty code shows an error and stops progress; otherwise
            // enhanced verification is sent with the code.
            TextInputLayout tilVerificationCode = (TextInputLayout) essResetScene.findViewById(R.id.tilVerificationCode);
            EditText etVerificationCode = (EditText) essResetScene.findViewById(R.id.etVerificationCode);
            String verificationCode = etVerificationCode.getText().toString();

            if(TextUtils.isEmpty(verificationCode)) {
                tilVerificationCode.setError(getString(R.string.code_is_required));

                setProgress(false);
            } else {
                PasswordModel model = getPasswordModel();
                model.enhancedIdentityVerification(
                        domainName,
                        userId,
                        dateOfBirth,
                        ssn,
                        verificationCode);
            }
        }
    }

    /**
     * Disables Go while a request is pending so it cannot be submitted twice; it uses getView(),
     * so it must run only while the view exists.
     */
    private void setProgress(boolean isLoading) {
        getView().findViewById(R.id.pbProgress).setVisibility(
                isLoading
                    ? View.VISIBLE
                    : View.INVISIBLE);

        getView().findViewById(R.id.btnGo).setEnabled(!isLoading);
    }

    private void setupEssScene() {
        // Because each enter re-inflates the ESS layout, this runs on every entry to attach the
        // SSN formatter and set up the date picker on the fresh views.
        mEssResetScene.setEnterAction(new Runnable() {
            @Override
            public void run() {
                View view = mEssResetScene.getSceneRoot();

                EditText etSsn = (EditText)view.findViewById(R.id.etSsn);
                etSsn.addTextChangedListener(new SocialSecurityNumberFormattingTextWatcher());

                DateSelectorView dsvDateOfBirth = (DateSelectorView) view.findViewById(R.id.dsvDateOfBirth);

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.YEAR, -25);

                // Starts the picker at the current time, with a callback that does nothing; the
                // chosen date is read directly from the view when needed.
                dsvDateOfBirth.setupDatePicker(getActivity(), DateTime.now(), time -> {
                });
            }
        });
    }

    /**
     * The CHANGE flow never sets mUserId, so it falls back to the logged-in user's name.
     */
    private String getUserId() {
        if(TextUtils.isEmpty(mUserId)) {
            mUserId = UserManager.getUser().getUserName();
        }
        return mUserId;
    }

    /**
     * mWebsite is assigned only here, so the first call loads the stored website and later calls
     * reuse it.
     */
    private String getDomainName() {
        if(TextUtils.isEmpty(mWebsite)) {
            mWebsite = SharedData.getWebSite(getActivity());
        }
        return mWebsite;
    }

    /**
     * On success, the host is only notified and the dialog dismissed after the user taps OK on the
     * two-part alert.
     */
    private void onCssReset(boolean success) {

        if(!success) {

            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_invalid_credentials", null);

            Alerts.displayAlertOneButton(getActivity(), R.string.info_does_not_match, R.string.ok, null);
        }

        else {
            Alerts.displayAlertOneButton(getActivity(), R.string.reset_complete, R.string.reset_instructions, R.string.ok, new Alerts.AlertOneButtonListener() {
                @Override
                public void onButtonClicked() {

                    mListener.onCssPasswordResetSuccess(getUserId(), getDomainName());

                    dismiss();
                }
            });
        }
    }

    /**
     * Clears the SSN error as soon as the text is edited.
     */
    private void setupSsnError(final TextInputLayout tilSsn, EditText etSsn) {
        tilSsn.setError(getString(R.string.please_enter_ssn));
        etSsn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tilSsn.setError(null);
            }
        });
    }

    /**
     * Reorders the arguments to the model's order: website, SSN, date of birth, user ID; the
     * answer arrives in onLoginBySocialSecurityNumberSuccess.
     */
    private void loginBySocialSecurityNumber(final String website, final String userId, final String ssn, final Date dateOfBirth) {
        getPasswordModel().loginBySocialSecurityNumber(website, ssn, dateOfBirth, userId);
    }

    /**
     * Builds "EE#: <user id> <host>/<text after the last slash> <error>", where the last part
     * includes any query string; a null or malformed URL throws and yields an empty label.
     */
    private String getEventLabel(RetrofitError error) {
        try {
            URL u = new URL(error.getUrl());
            String url = error.getUrl();

            String[] sections = url.split("/");
            return "EE#: " + mUserId + " " + u.getHost() + "/" + sections[sections.length - 1] + " " + error;
        }
        catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Created on first use and again after onPause has cleared it.
     */
    private PasswordModel getPasswordModel() {
        if(mPasswordModel == null) {

            mPasswordModel = new PasswordModel(this);
        }

        return mPasswordModel;
    }

    /**
     * Progress is switched on first; branches that send a request return early and leave it on
     * until a callback, and every failing check falls through to switch it off at the end.
     */
    private void doPasswordChange() {
        setProgress(true);
        View scene = mChangePasswordScene.getSceneRoot();
        String newPassword = ((EditText)scene.findViewById(R.id.etNewPassword)).getText().toString();

        ValidationEditText etNewPasswordConfirm = (ValidationEditText)scene.findViewById(R.id.etNewPasswordConfirm);

        // The mismatch check comes first, so the requirements check only runs on matching entries.
        if(!newPassword.equals(etNewPasswordConfirm.getText().toString())) {
            etNewPasswordConfirm.setError(getString(R.string.password_mismatch));
        }

        else if(!etNewPasswordConfirm.validate() || !etNewPasswordConfirm.validateNewPassword(mPasswordLengthSettings.getMinimumPasswordLength())) {
            etNewPasswordConfirm.setError(getString(R.string.password_requirements));

            AnalyticsManager.getInstance(getActivity()).logEvent(
                    mAction == Action.CHANGE
                        ? AnalyticsEvent.PASSWORD_CHANGE
                        : AnalyticsEvent.PASSWORD_RESET,
                    "failed_password_criteria",
                    null
            );
        }

        else {

            // A reset relies on the token stored after the SSN login, so no old password is
            // needed.
            if(mAction != Action.CHANGE) {

                getPasswordModel().resetPasswordWithValidation(newPassword);
                return;
            }

            else {
                // A non-empty password argument wins over the old-password field, which is hidden
                // in that case.
                String oldPassword = getArguments().getString("password", null);
                if(TextUtils.isEmpty(oldPassword)) {
                    oldPassword = ((EditText)scene.findViewById(R.id.etOldPassword)).getText().toString();
                }

                // Reusing the current password is treated as failing the password requirements.
                if(oldPassword.equals(newPassword)) {
                    etNewPasswordConfirm.setError(getString(R.string.password_requirements));

                    AnalyticsManager.getInstance(getActivity()).logEvent(
                            mAction == Action.CHANGE
                                    ? AnalyticsEvent.PASSWORD_CHANGE
                                    : AnalyticsEvent.PASSWORD_RESET,
                            "failed_password_criteria",
                            null
                    );
                } else {
                    getPasswordModel().changePassword(oldPassword, newPassword);
                    return;
                }
            }
        }

        setProgress(false);
    }

    /**
     * Left empty because CSS checks use the separate listener created in doCssReset.
     */
    @Override
    public void onCanUserChangePasswordSuccess(boolean success) {}

    @Override
    public void onChangePasswordSuccess(boolean success, String newPassword) {

        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_CHANGE, "successful", null);

        setProgress(false);
        // Passes the new password so the host can continue with the updated credentials.
        mListener.onPasswordChangeSuccess(getUserId(), getDomainName(), newPassword);

        dismiss();

    }

    @Override
    public void onLoginBySocialSecurityNumberSuccess(String token) {

        setProgress(false);

        // An empty token means the identity details did not match; otherwise the token is stored
        // on the client for the reset request sent from the change scene.
        if(TextUtils.isEmpty(token)) {

            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_invalid_credentials", null);
            Alerts.displayAlertOneButton(getActivity(), R.string.info_does_not_match, R.string.ok, null);
        }

        else {
            TeamServiceClient.setToken(token);
            setupChangePassword();
        }



    }

    @Override
    public void onIsVerificationCodeEnabledSuccess(EnhancedPasswordValidationSettings settings) {

        // A null settings object or a false flag leaves the flag unchanged, so the layout follows
        // whatever was known before.
        if(settings != null)
        {
            if(settings.isHasVerificationCodeEnabled())
            {
                mHasValidationCodeEnabled = true;
            }
        }

        setVerificationCodeLayoutVisibility(mHasValidationCodeEnabled);
    }

    @Override
    public void onIdentityVerificationSuccess(IdentityVerificationObject response, String domainName, String userId,
                                              String ssn, Date dob) {
        // Both verification paths share one handler; the verification code is not needed after
        // this point.
        onIdentitySuccess(response, domainName, userId, ssn, dob);
    }

    @Override
    public void onEnhancedIdentityVerificationSuccess(IdentityVerificationObject response, String domainName, String userId,
                                              String ssn, Date dob, String code) {
        onIdentitySuccess(response, domainName, userId, ssn, dob);
    }

    /**
     * Can-change is checked before lock status; only when both pass does the flow move on to the
     * SSN login, which keeps the progress indicator on.
     */
    public void onIdentitySuccess(IdentityVerificationObject response, String domainName, String userId,
            String ssn, Date dob)
    {
        if(!response.isCanChangePassword()) {

            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_can_change_password_false", null);

            Alerts.displayAlertOneButton(getActivity(), R.string.info_does_not_match_reset, R.string.ok, null);
            setProgress(false);
        }

        else if(response.isPasswordChangeLocked()) {

            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_locked", null);

            Alerts.displayAlertOneButton(getActivity(), R.string.account_unavailable, R.string.ok, null);
            setProgress(false);
        }

        else {

            loginBySocialSecurityNumber(domainName, userId, ssn, dob);
        }
    }

    @Override
    public void onIsEmployeeSSOSuccess(boolean isEmployeeSSO) {
        // SSO users get an alert whose button opens the site's /ehub page over https in a browser,
        // built from the current website.
        if(isEmployeeSSO)
        {
            Alerts.displayAlertOneButton(getActivity(), "", getString(R.string.user_requires_sso), android.R.string.ok, new Alerts.AlertOneButtonListener() {
                @Override
                public void onButtonClicked() {
                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "ehub_redirect_sso", null);
                    String url = "https://" + UserManager.getWebsite() + "/ehub";
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                }
            });
        }
        else{
            // Only ESS continues here because the CSS reset already started in doReset.
            if(mMode == Mode.ESS) {
                doEssReset(mUserId, UserManager.getWebsite());
            }
        }
    }

    @Override
    public void onSendVerificationCodeSuccess(ValidationCodeResponse response) {

        // A failed send shows the server's own message.
        if(response.isSuccessful()) {
            Alerts.displayAlertOneButton(getActivity(), R.string.validation_code_sent, R.string.ok, null);
        } else {
            Alerts.displayAlertOneButton(getActivity(), "",  response.getMessage(), R.string.ok, null);
        }
    }

    @Override
    public void onResetPasswordResponse(EhubServiceManagerResponse<Boolean> response, String newPassword) {
        setProgress(false);
        // An error message only counts when the response failed and the message is not blank; a
        // failure without a message just stops the progress indicator.
        boolean hasErrorMessage = (!response.isSuccess() && response.getErrorMessage() != null && !response.getErrorMessage().trim().isEmpty()) ? true : false;
        if(hasErrorMessage){
            ((ValidationEditText)mChangePasswordScene.getSceneRoot().findViewById(R.id.etNewPasswordConfirm)).setError(getString(R.string.password_requirements));
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "failed_password_criteria", null);
        } else if(response.isSuccess()) {
            onResetPasswordSuccess(true, newPassword);
        }
    }

    @Override
    public void onResetPasswordSuccess(boolean success, String newPassword) {

        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "successful", null);

        setProgress(false);
        mListener.onPasswordChangeSuccess(getUserId(), getDomainName(), newPassword);

        dismiss();
    }

    @Override
    public void onResetCssPasswordSuccess(boolean success) {

        // Delegates to onCssReset, which shows a different alert for a false result.
        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSWORD_RESET, "successful", null);

        onCssReset(success);

        setProgress(false);
    }

    @Override
    public void onServiceFailure(RetrofitError error) {

        // Lowercased so the lowercase endpoint names match regardless of URL case.
        String url = error.getUrl().toLowerCase();

        boolean isHandledError = url.contains(EMPLOYEE_SETTINGS_ENDPOINT) || url.contains(IS_EMPLOYEE_SSO_ENDPOINT);
        if(isHandledError) {
            setProgress(false);

            // An SSO status failure in ESS continues the reset as if the employee were not SSO.
            if (url.contains(IS_EMPLOYEE_SSO_ENDPOINT) && mMode == Mode.ESS) {
                doEssReset(mUserId, UserManager.getWebsite());
            }
        } else {
            // Every other failure is logged and shown as a network error.
            trackNetworkError(error);
            networkFailure();
        }

    }

    /**
     * A user ID made only of digits, such as "004521", selects ESS, and anything else, such as
     * "a.b", selects CSS; empty text keeps the current mode.
     */
    private void setupModeToggle(EditText etUserId) {

        etUserId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(TextUtils.isEmpty(editable.toString())) {
                    return;
                }

                Mode mode = editable.toString().matches("^[0-9]+$")
                        ? Mode.ESS
                        : Mode.CSS;

                // Skipping an unchanged mode avoids re-entering the scene, which would re-inflate
                // it and clear the SSN and date already entered.
                if(mode == mMode) {
                    return;
                }

                mMode = mode;

                switch(mMode) {

                    case ESS:
                        TransitionManager.go(mEssResetScene);
                        // Re-run after entering ESS because the fresh scene has a new Send Code
                        // button to bind and the user ID may now be filled in.
                        setupVerificationCode();
                        break;
                    case CSS:

                        TransitionManager.go(mCssResetScene);
                        break;
                }

            }
        });
    }

    private void networkFailure() {
        // Handle onAttach hasn't been called yet but we receive an error.
        if(getActivity() == null) {
            Log.d("getActivity()", "Is Null");
            return;
        }

        // The alert also turns off the progress indicator so the user can try again.
        Alerts.displayAlertOneButton(getActivity(), R.string.title_network_error, R.string.network_error, R.string.ok, null);

        setProgress(false);
    }

    /**
     * Next on the new password moves focus to the confirm field explicitly, and Done on the
     * confirm field hides the keyboard; returning false also lets the default editor action
     * handling run.
     */
    private void setupHackForImeNavigation() {
        ((EditText)mChangePasswordScene.getSceneRoot().findViewById(R.id.etNewPassword)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    mChangePasswordScene.getSceneRoot().findViewById(R.id.etNewPasswordConfirm).requestFocus();
                }
                return false;
            }
        });

        ((EditText)mChangePasswordScene.getSceneRoot().findViewById(R.id.etNewPasswordConfirm)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if(view != null) {
                        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The two checks are independent, so one error can log both events.
     */
    private void trackNetworkError(RetrofitError error) {
        if (error.isNetworkError()) {
            AnalyticsManager.getInstance(getActivity()).logEvent(mAction == Action.CHANGE ? AnalyticsEvent.PASSWORD_CHANGE : AnalyticsEvent.PASSWORD_RESET, "failed_no_connectivity", null);
            FirebaseCrashlytics.getInstance().recordException(new AnalyticsException("Password Reset Network Error" + getEventLabel(error)));
        }
        if(error.getResponse() == null) {
            AnalyticsManager.getInstance(getActivity()).logEvent(mAction == Action.CHANGE ? AnalyticsEvent.PASSWORD_CHANGE : AnalyticsEvent.PASSWORD_RESET, "failed_invalid_site", null);
        }
    }

    private void setupVerificationCode() {

        // Returns when codes are already known to be enabled, in CSS mode, in the CHANGE flow or
        // when either field is empty.
        if(mHasValidationCodeEnabled || mMode == Mode.CSS || mDefaultInputsScene == null) {
            return;
        }

        View defaultInputsLayout = mDefaultInputsScene.getSceneRoot();

        final ValidationEditText userIdText = (ValidationEditText)defaultInputsLayout.findViewById(R.id.etUserId);
        final ValidationEditText websiteText = (ValidationEditText)defaultInputsLayout.findViewById(R.id.etEhubWebsite);

        if(TextUtils.isEmpty(userIdText.getText()) || TextUtils.isEmpty(websiteText.getText())) {
            return;
        }

        final String website = websiteText.getFormattedWebsiteText();
        TeamServiceClient.setWebsite(website);
        // The answer arrives in onIsVerificationCodeEnabledSuccess, which shows or hides the code
        // layout.
        getPasswordModel().isVerificationCodeEnabled(website);

        View essResetScene = mEssResetScene.getSceneRoot();
        Button btnSendCode = (Button) essResetScene.findViewById(R.id.btnSendCode);
        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Views are looked up again at click time because scenes re-inflate their layouts
                // on entry.
                View defaultInputsLayout = mDefaultInputsScene.getSceneRoot();
                View essResetScene = mEssResetScene.getSceneRoot();

                ValidationEditText userIdText = (ValidationEditText) defaultInputsLayout.findViewById(R.id.etUserId);
                ValidationEditText websiteText = (ValidationEditText) defaultInputsLayout.findViewById(R.id.etEhubWebsite);
                ValidationEditText ssnText = (ValidationEditText) essResetScene.findViewById(R.id.etSsn);
                DateSelectorView dobSelector = (DateSelectorView) essResetScene.findViewById(R.id.dsvDateOfBirth);

                // Requires a user ID, a website and a valid SSN; the date of birth is sent as
                // selected.
                if(userIdText.getText().length() == 0 || websiteText.getText().length() == 0 || !ssnText.validate()) {
                    return;
                }

                mUserId = userIdText.getText().toString();
                final String website = websiteText.getFormattedWebsiteText();
                String ssn = ssnText.getText().toString();
                Date dob = dobSelector.getSelectedDate().toLocalDate().toDate();

                getPasswordModel().sendVerificationCode(
                        website,
                        userIdText.getText().toString(),
                        dob,
                        ssn);
            }
        });
    }

    private void setVerificationCodeLayoutVisibility(final boolean visible) {
        // Skipped in CSS; the null check covers a holder that is still empty or that holds another
        // layout.
        if(mMode != Mode.CSS) {

            View essResetScene = mEssResetScene.getSceneRoot();
            LinearLayout verificationLayout = (LinearLayout) essResetScene.findViewById(R.id.linearLayoutVerificationCode);

            if(verificationLayout != null) {
                verificationLayout.setVisibility(visible
                        ? View.VISIBLE
                        : View.GONE);
            }
        }
    }

    /**
     * Clearing the listeners keeps responses that arrive after the pause from calling back into
     * this fragment; the requests made after it go through new models.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(mPasswordModel != null) {
            mPasswordModel.clearListener();
            mPasswordModel = null;
        }

        if(mCanChangePasswordModel != null) {
            mCanChangePasswordModel.clearListener();
            mCanChangePasswordModel = null;
        }
    }
}
