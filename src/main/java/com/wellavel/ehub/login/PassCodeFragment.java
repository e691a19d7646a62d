/*
 * Handles a four-digit passcode screen that runs in one of three modes: creating a code,
 * confirming it, or authenticating against the stored one. Keystrokes go into a hidden EditText.
 * Each change recolors four circle images, and reaching four characters calls triggerSubmit, which
 * acts on the current mode. Creation keeps the entry and switches to confirm. Confirm saves the
 * code when both entries match. Authenticate compares the entry with the stored code and may
 * require two-step authorization first. Mismatches count toward an attempt limit; once it is
 * reached, the stored code is cleared and the host activity is told to exit. The host must
 * implement PasscodeCallbacks. Mode, attempt count and pending code survive activity recreation,
 * and a biometric prompt is offered when a code is stored and biometrics are enabled.
 */
package com.wellavel.ehub.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;

import org.ehub1100.eh.ui.R;

/**
 * Lifecycle order matters: onCreate restores passCodeMode before onViewCreated switches on it, and
 * onViewCreated binds the views that triggerSubmit, colorCircles and reset later use.
 */
public class PassCodeFragment extends Fragment {

    public enum PassCodeMode {modeCreation, modeConfirm, modeAuthenticate}

    /**
     * mAttempts is incremented before it is compared with this limit, so mismatches one to four
     * allow a retry and the fifth one forces an exit.
     */
    private static final int ALLOWED_ATTEMPTS = 5;
    /**
     * In authenticate mode this holds the stored passcode. In confirm mode it holds the first
     * entry. It is empty after reset().
     */
    private String confirmationCode = "";
    private ImageView circle1, circle2, circle3, circle4;
    private EditText etInvisible;
    private TextView tvDirections;
    private PassCodeMode passCodeMode;
    private PasscodeCallbacks mPasscodeCallbacks;
    /**
     * Counts mismatches from both authenticate and confirm. Only reset() sets it back to zero, and
     * it is saved across recreation.
     */
    private int mAttempts = 0;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails unless the host activity implements PasscodeCallbacks, and the
            // exception is rethrown with a readable message naming the activity.
            mPasscodeCallbacks = (PasscodeCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PassCodeCallbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance(getActivity()).trackScreen("passcode");
        // If activity recreated (such as from screen rotate), restore the previous passcode mode.
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState.
            mAttempts = savedInstanceState.getInt("attempts");
            confirmationCode = savedInstanceState.getString("confirmationCode");
            passCodeMode = (PassCodeMode) savedInstanceState.getSerializable("mode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("attempts",mAttempts);
        outState.putString("confirmationCode",confirmationCode);
        outState.putSerializable("mode",passCodeMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Biometrics are offered only when a passcode already exists and the user has enabled
        // them, so first-time creation never shows the prompt.
        if(SharedData.getPassCode(getActivity()) != null  && UserManager.getUseBiometric())
            biometricAuthentication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_passcode, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus and the keyboard request are deferred by 200 ms on the main thread. The
        // null-activity check stops the keyboard call when the fragment has detached in the
        // meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                etInvisible.requestFocus();
                final Activity act = getActivity();
                if (act == null) return;

                InputMethodManager mgr = ((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE));
                mgr.showSoftInput(etInvisible, InputMethodManager.SHOW_IMPLICIT);

            }
        }, 200);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etInvisible = (EditText) view.findViewById(R.id.etInvisible);
        circle1 = (ImageView) view.findViewById(R.id.circle1);
        circle2 = (ImageView) view.findViewById(R.id.circle2);
        circle3 = (ImageView) view.findViewById(R.id.circle3);
        circle4 = (ImageView) view.findViewById(R.id.circle4);

        // when a circle is clicked, toggle the keyboard
        View.OnClickListener circleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED toggling shows the keyboard when it is hidden and hides it when it
                // is showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
        };

        circle1.setOnClickListener(circleClickListener);
        circle2.setOnClickListener(circleClickListener);
        circle3.setOnClickListener(circleClickListener);
        circle4.setOnClickListener(circleClickListener);

        tvDirections = (TextView) view.findViewById(R.id.tvDirections);

        // Get the passcode mode (create, authenticate, or confirm mode) and adjust the screen accordingly.
        if (savedInstanceState == null) {
            String passCode = SharedData.getPassCode(getActivity());
            if (passCode == null) {
                passCodeMode = PassCodeMode.modeCreation;
            } else {
                passCodeMode = PassCodeMode.modeAuthenticate;
                confirmationCode = passCode;
            }
        }

        //setup initial layout configuration
        switch (passCodeMode) {
            case modeCreation:
                tvDirections.setText(R.string.enter_PassCode);
                view.findViewById(R.id.tvResetCode).setVisibility(View.GONE); // the reset link is hidden while creating a new passcode
                break;
            case modeConfirm: // should never happen on initial setup, but could when coming back from rotation
                view.findViewById(R.id.tvResetCode).setVisibility(View.GONE);
                tvDirections.setText(R.string.re_Enter_PassCode);
                break;
            case modeAuthenticate:
                tvDirections.setVisibility(View.GONE);
                break;
        }

        // configure the "not user/reset passcode link"
        setupLinks();

        etInvisible.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                colorCircles();
                // Submission fires only when the length is exactly four. Clearing the field
                // re-enters this watcher with length zero, and that only recolors the circles.
                if (getPassCodeLength() == 4) {
                    triggerSubmit();
                }
            }
        });
    }

    /**
     * run when the 4 digit code has been entered and we need
     * to either move on to next mode or fail
     */
    public void triggerSubmit() {

        // Holds the mode to fall back to after a failure: a failed authentication stays in
        // authenticate mode, and a failed confirmation returns to creation so the user picks a new
        // code.
        PassCodeMode mismatchMode;
        switch (passCodeMode) {

            case modeCreation: // initial passcode creation step
                // The 200 ms delay lets the fourth circle render as filled before the input is
                // cleared. The code is read when the runnable runs, not when the fourth digit
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupForConfirmation(getPassCode());
                    }
                }, 200);

                return;

            case modeAuthenticate:
                if (confirmationCode.equals(getPassCode())) {
                    // The two-step check applies only when the feature is on, a context exists,
                    // and the user is a two-step employee. A stored time of zero or less forces
                    // the two-step screen.
                    if (VersionManager.use2StepAuthorization() && getContext() != null
                            && SharedData.isTwoStepEmployee(getContext())) {
                        long lastTwoStepAuthTime = SharedData.getTwoStepExpiration(getContext());
                        if (lastTwoStepAuthTime <= 0) {
                            mPasscodeCallbacks.showTwoStepAuthScreen();
                            return;
                        }
                        Date twoStepExpiration = new Date(lastTwoStepAuthTime);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(twoStepExpiration);
                        // The window lasts 12 hours from the stored time. For example, a time
                        // stored at 08:00 passes until 20:00, and any later entry shows the
                        // two-step screen instead of matching.
                        cal.add(Calendar.HOUR, 12);

                        Calendar current = Calendar.getInstance();
                        if (current.getTime().after(cal.getTime())) {
                            mPasscodeCallbacks.showTwoStepAuthScreen();
                            return;
                        }
                    }
                    mPasscodeCallbacks.onPasscodeMatch();

                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSCODE_ACTIONS, "successful", null);
                    return;
                }
                mismatchMode = PassCodeMode.modeAuthenticate;
                break;

            case modeConfirm:
                // A matching second entry becomes the stored passcode. A mismatch discards the
                // first entry by dropping back to creation mode.
                if (confirmationCode.equals(getPassCode())) {
                    SharedData.setPassCode(getActivity(), getPassCode());
                    mPasscodeCallbacks.onPasscodeCreated();
                    return;
                }
                mismatchMode = PassCodeMode.modeCreation;
                break;

            default:
                return;
        }
        setupForMisMatch(mismatchMode);
    }

    /**
     * 1. sets the confirmationCode
     * 2. Updates the directions
     * 3. resets the input and the circles
     */
    private void setupForConfirmation(String confirmationCode) {
        // The parameter shadows the field, so this.confirmationCode is needed to store it.
        this.confirmationCode = confirmationCode;
        tvDirections.setText(R.string.re_Enter_PassCode);

        clearPassCode();

        passCodeMode = PassCodeMode.modeConfirm;
    }

    /**
     * 1. increments the number of failed attempts
     * 2. sets up the directions text for retry
     * 3. resets the input and the circles
     */
    private void setupForMisMatch(PassCodeMode failureMode) {

        AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSCODE_ACTIONS, "invalid_passcode",null);

        // Example: starting from zero, the first mismatch makes it 1. The fifth makes it 5, which
        // clears the stored code, so the next time the screen opens it starts in creation mode.
        if (++mAttempts >= ALLOWED_ATTEMPTS) {
            SharedData.setPassCode(getActivity(), null); // clear passcode, next attempt must be to reset
            mPasscodeCallbacks.onPassCodeExit();
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.FORCE_LOGOUT, "exceeded_max_passcode_attempts",null);
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSCODE_ACTIONS, "too_many_attempts",null);
            return;
        }

        // The message depends on the mode being returned to, not on the mode that failed, so a
        // failed confirmation shows the confirm-mismatch text.
        if (failureMode == PassCodeMode.modeAuthenticate) {
            tvDirections.setText(R.string.passcodemismatch);
        } else if (failureMode == PassCodeMode.modeCreation) {
            tvDirections.setText(R.string.passcode_confirm_mismatch);
        }
        clearPassCode();
        tvDirections.setVisibility(View.VISIBLE);
        circle1.requestFocus();
        passCodeMode = failureMode;
    }

    private void clearPassCode() {
        etInvisible.setText("");
        colorCircles();
    }

    private int getResourceForCircle(int i) {
        // Circle i is filled when at least i digits have been typed. With two digits, circles 1
        // and 2 are filled and circles 3 and 4 are empty.
        return getPassCodeLength() >= i ? R.drawable.circle_filled : R.drawable.circle_empty;
    }


    /**
     * 1. handles the hyperlinked text to prompt for reset of passcode
     * 2. allows the user to ask for a reset of passcode and logout
     */
    private void setupLinks() {
        TextView link = (TextView)getView().findViewById(R.id.tvResetCode);
        // The link text is the login user name placed between two string resources.
        link.setText(getString(R.string.reset_code_not) + SharedData.getLoginUserName(getActivity()) + getString(R.string.reset_code_forgot));
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "logout",null);
                AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.PASSCODE_ACTIONS, "not_user_clicked",null);
                SharedData.setPassCode(getActivity(), null); // clear passcode, next attempt must be to reset
                mPasscodeCallbacks.onPassCodeExit();
            }
        });
    }

    public PassCodeMode getPassCodeMode(){
        return passCodeMode;
    }

    /**
     * shuffle through the 4 circle images to make sure the background color is set correctly
     */
    public void colorCircles() {
        circle1.setImageResource(getResourceForCircle(1));
        circle2.setImageResource(getResourceForCircle(2));
        circle3.setImageResource(getResourceForCircle(3));
        circle4.setImageResource(getResourceForCircle(4));
    }

    /**
     * reset the authenticate passcode screen back to initial mode (setup/create) and
     * clear the passcode
     */
    public void reset() {
        etInvisible.setText("");// need to clear the input edit field
        mAttempts = 0; // start fresh
        SharedData.setPassCode(getActivity(), null); // clear the passcode
        confirmationCode = ""; // and the confirmation code
        clearPassCode(); // clear input and update the display
        tvDirections.setText(R.string.enter_PassCode); // change directions
        passCodeMode = PassCodeMode.modeCreation; // move to first phase of 2 step passcode creation
    }

    private String getPassCode() {
        return etInvisible.getText().toString();
    }

    private int getPassCodeLength() {
        return getPassCode().length();
    }

    /**
     * callback interface so the parent activity can be updated according to
     * the outcome of the passcode procedures
     */
    public interface PasscodeCallbacks {
        void onPasscodeCreated();
        void onPasscodeMatch();
        void onPassCodeExit();
        void showTwoStepAuthScreen();
    }

    //*********************************************** BIOMETRIC *************************************************//

    public void biometricAuthentication()
    {
        showBiometricDialog();
    }

    /**
     * Returns without prompting when there is no activity or it is being destroyed. The host must
     * be a FragmentActivity for the cast to succeed. Callbacks run on the main executor.
     */
    private void showBiometricDialog() {
        if(getActivity() != null) {
            if(getActivity().isDestroyed())
                return;
            executor = ContextCompat.getMainExecutor(getActivity());
            biometricPrompt = new BiometricPrompt((FragmentActivity) getActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Errors and failed matches only call super, so the hidden passcode field
                    // stays usable as the fallback.
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // A null context or a user who is not a two-step employee counts as a plain
                    // match on this path.
                    if (!VersionManager.use2StepAuthorization())
                        mPasscodeCallbacks.onPasscodeMatch();
                    else {
                        if (getContext() != null) {
                            if (SharedData.isTwoStepEmployee(getContext())) {
                                long lastTwoStepAuthTime = SharedData.getTwoStepExpiration(getContext());
                                if (lastTwoStepAuthTime <= 0) {
                                    mPasscodeCallbacks.showTwoStepAuthScreen();
                                } else {
                                    Date twoStepExpiration = new Date(lastTwoStepAuthTime);
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(twoStepExpiration);
                                    // Unlike the 12-hour window used in triggerSubmit, the
                                    // biometric path allows 30 days. For example, a time stored on
                                    // day 1 passes through day 31 and then requires the two-step
                                    // screen.
                                    cal.add(Calendar.DATE, 30);

                                    Calendar current = Calendar.getInstance();
                                    if (current.getTime().after(cal.getTime())) {
                                        mPasscodeCallbacks.showTwoStepAuthScreen();
                                    } else {
                                        mPasscodeCallbacks.onPasscodeMatch();
                                    }
                                }
                            } else {
                                mPasscodeCallbacks.onPasscodeMatch();
                            }
                        } else {
                            mPasscodeCallbacks.onPasscodeMatch();
                        }
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            });
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getContext().getString(R.string.biometric_title))
                    .setDescription(getContext().getString(R.string.biometric_description))
                    .setNegativeButtonText(getContext().getString(R.string.biometric_negative_button)).build();
            // Pressing the negative button dismisses the prompt through onAuthenticationError,
            // leaving the passcode field to finish sign-in.
            biometricPrompt.authenticate(promptInfo);
        }
    }
}
