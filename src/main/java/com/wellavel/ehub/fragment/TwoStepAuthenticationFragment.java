/*
 * Drives the second step of a sign-in. It shows a masked copy of the user's email, collects a
 * verification code and sends it through a LoginModel, then reacts to the model's completion
 * callback. The launch arguments decide the mode: with an empty password the fragment only
 * validates a code, and requests one at start; otherwise it logs in with user name, password and
 * code together. Button handlers show a shared progress dialog, and the one model listener
 * dismisses it before handling each result. A successful result stores session data in SharedData
 * and UserManager, then hands control to the host activity through TwoStepAuthenticationListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.entity.TwoStepLoginResponse;
import com.wellavel.ehub.login.LoginModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.lang.reflect.Type;
import java.util.Collections;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class TwoStepAuthenticationFragment extends Fragment {

    /**
     * The host activity, set in onAttach; its successfulLogin() is called once a login or code
     * check succeeds.
     */
    private TwoStepAuthenticationListener mListener;

    /**
     * Created lazily by startProgress and reused for every request; it stays null until the first
     * button press.
     */
    private ProgressDialog mProgressDialog;

    private Context mContext;

    private String mEmail;
    private String mUserName;
    private String mPassword;
    /**
     * The site key passed with every model call; it falls back to UserManager.getWebsite() when
     * the argument is empty.
     */
    private String mMappingKey;

    // Masks the part of each address before '@' with asterisks; several addresses are separated by ';'
    private String getEmailFormatted(String originalEmail){
        String formattedEmail = "";

        if(originalEmail.contains(";")){
            String[] emailsToFormat = originalEmail.split(";");

            for(int i = 0;i < emailsToFormat.length;i++){

                String emailToFormat = emailsToFormat[i];
                if(!emailToFormat.trim().isEmpty()){

                    String trimmed = emailToFormat.trim();
                    int atIndex = trimmed.indexOf('@');

                    int setEndIndex = atIndex;

                    int setStartIndex = atIndex /2;

                    String cut = trimmed.substring(setStartIndex,setEndIndex);
                    // Only the cut before '@' is masked, with one star per masked character.
                    trimmed = trimmed.substring(0, setStartIndex) + String.join("", Collections.nCopies(cut.length(),"*")) + trimmed.substring(setEndIndex);

                    // A newline separates entries in the label, and none is added after the last
                    // split element.
                    if(i+1 < emailsToFormat.length) {trimmed += "\n";}
                    formattedEmail += trimmed;
                }
            }
        }else{
            // A single address gets the same masking, but it is not trimmed first.
            int atIndex = originalEmail.indexOf('@');
            int setEndIndex = atIndex;

            int setStartIndex = atIndex /2;

            String cut = originalEmail.substring(setStartIndex,setEndIndex);
            formattedEmail = originalEmail.substring(0, setStartIndex) + String.join("", Collections.nCopies(cut.length(),"*")) + originalEmail.substring(setEndIndex);
        }

        return formattedEmail;
    }


    LoginModel mLoginModel;

    /**
     * These bundle keys must match the ones read in onActivityCreated: userName travels as
     * "userId" and mappingKey as "website".
     */
    public static TwoStepAuthenticationFragment newInstance(String email, String userName, String password, String mappingKey) {
        TwoStepAuthenticationFragment fragment = new TwoStepAuthenticationFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("userId", userName);
        args.putString("password", password);
        args.putString("website", mappingKey);

        fragment.setArguments(args);
        return fragment;
    }

    private void setupLoginButton() {
        Button loginButton = getView().findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(v -> {
            TextInputLayout tilValidationCode = getView().findViewById(R.id.tilVerificationCode);
            EditText tvValidationCode = getView().findViewById(R.id.etVerificationCode);

            String validationCode = tvValidationCode.getText().toString();

            // An empty code sets the field error and sends no request; stopProgress is harmless
            // here because no dialog is shown for this press.
            if (TextUtils.isEmpty(validationCode)) {
                tilValidationCode.setError(getString(R.string.code_is_required));
                stopProgress();
            } else {

                startProgress();

                // An empty password means the user is already identified, so only the code is
                // checked; otherwise the password and code are sent together. The code is parsed
                // as an Integer before it is sent.
                if(mPassword.isEmpty()){
                    mLoginModel.twoStepCodeValidation(mUserName,mMappingKey,Integer.valueOf(validationCode));
                }else{
                    mLoginModel.loginViaTwoStepAuthentication(mUserName, mPassword, mMappingKey, Integer.valueOf(validationCode));
                }

            }
        });
    }

    private void setupLoginModel() {
        // One listener handles the results of all three request types, so it has to be registered
        // before any request is sent; see the order in onActivityCreated.
        mLoginModel.addOnServiceRequestCompletedListener((int instance, int resultCode, Response data, Request request, ApiAction action) -> {
            // The dialog is dismissed first so it never stays up, whatever the outcome.
            stopProgress();

            // A result code of -1 ends handling with no alert.
            if(resultCode == -1) {
                return;
            }

            switch (action) {

                case ACTION_SEND_TWO_STEP_CODE:

                    // This confirms a resend, and it also fires for the automatic request made
                    // when there is no password.
                    Alerts.displayAlertOneButton(mContext, R.string.validation_code_sent, R.string.ok, null);

                    break;

                case ACTION_LOGIN_USING_TWO_STEP:

                    Type responseType = new TypeToken<TwoStepLoginResponse>() {
                    }.getType();
                    Gson gson = new Gson();
                    // serializeNulls() is called on each fresh Gson before parsing; the same sequence appears
                    // in both response branches.
                    gson.serializeNulls();
                    TwoStepLoginResponse responseData = gson.fromJson(data.getBody(), responseType);

                    // A null parse result shows no message at all.
                    if (responseData != null) {

                        // The lock check comes first, so a locked account is reported even if a
                        // token is present.
                        if (responseData.getIsAccountLocked()) {
                            Alerts.displayAlertOneButton(mContext, R.string.login_account_locked, R.string.ok, null);
                        }else if(responseData.getAuthToken() != null){

                            // The token, expiration and email are saved before successfulLogin, so
                            // the host can rely on them.
                            UserManager.setToken(responseData.getAuthToken());

                            Long millis = DateTimeUtils.getMillisFromServiceResponse(responseData.getTwoStepExpiration());
                            SharedData.setTwoStepExpiration(mContext, millis);
                            SharedData.setUserEmail(mContext,mEmail);

                            mListener.successfulLogin();
                        }else{
                            Alerts.displayAlertOneButton(mContext, R.string.invalid_validation_code, R.string.ok, null);
                        }
                    }

                    break;

                case ACTION_TWO_STEP_CODE_VALIDATION:

                    responseType = new TypeToken<TwoStepLoginResponse>() {}.getType();
                    gson = new Gson();
                    gson.serializeNulls();
                    responseData = gson.fromJson(data.getBody(), responseType);

                    if (responseData != null) {

                        if (responseData.getIsAccountLocked()) {
                            Alerts.displayAlertOneButton(mContext, R.string.login_account_locked, R.string.ok, null);
                        }else if(DateTimeUtils.isValidMilliDateResponse(responseData.getTwoStepExpiration())){
                            Long millis = DateTimeUtils.getMillisFromServiceResponse(responseData.getTwoStepExpiration());
                            SharedData.setTwoStepExpiration(mContext, millis);

                            mListener.successfulLogin();
                        }else{
                            Alerts.displayAlertOneButton(mContext, R.string.invalid_validation_code, R.string.ok, null);
                        }
                    }

                    break;
            }
        });
    }

    private void setupResendButton() {
        Button resendButton = getView().findViewById(R.id.btnResendCode);
        resendButton.setOnClickListener(v -> {

            startProgress();

            mLoginModel.sendTwoStepCode(mUserName, mMappingKey);

        });
    }

    private void setupTwoStepLabel() {
        TextView lblTwoStep = getView().findViewById(R.id.lblTwoStep);

        SpannableStringBuilder str = new SpannableStringBuilder();

        str.append(lblTwoStep.getText() + " ");
        int start = str.length();

        // An empty email shows the plain fallback text, with no masking and no period.
        String emailFormatted = mEmail.isEmpty() ? "your email" : getEmailFormatted(mEmail) + ".";

        str.append(emailFormatted);
        // The bold style covers only the appended email part, starting after the original label
        // text and its space.
        str.setSpan(new StyleSpan(Typeface.BOLD), start, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        lblTwoStep.setText(str);
    }

    private void startProgress() {
        // The dialog is built once and reused, so repeated presses show the same instance.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getString(R.string.loading));
        }

        mProgressDialog.show();
    }

    private void stopProgress() {
        // The null check covers results that arrive before any button press, such as the automatic
        // code request in onActivityCreated.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so getView() in the setup methods below finds the inflated
        // layout.
        mContext = getContext();
        mLoginModel = new LoginModel(getContext());

        mEmail = getArguments().getString("email");
        mUserName = getArguments().getString("userId");
        mPassword = getArguments().getString("password");

        String temp = getArguments().getString("website");
        mMappingKey = TextUtils.isEmpty(temp) ? UserManager.getWebsite() : temp;

        setupTwoStepLabel();
        setupResendButton();
        setupLoginButton();
        // The listener is registered before the automatic sendTwoStepCode below, so its result is
        // handled.
        setupLoginModel();

        if(mPassword.isEmpty()){
            mLoginModel.sendTwoStepCode(mUserName, mMappingKey);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails at attach time, with the host's name in the message, if the activity does not
            // implement the listener interface.
            mListener = (TwoStepAuthenticationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " +
                    TwoStepAuthenticationListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_two_step_authentication, container, false);
    }

    public interface TwoStepAuthenticationListener {
        void successfulLogin();
    }
}
