/*
 * Shows a frameless dialog where the user picks a feedback type, writes details and confirms an
 * email prefilled from the current user, then submits it through the injected model. Injection
 * happens in onCreateView through the host's model component, so the host must be a BaseActivity.
 * On submit the fragment registers itself as the model's listener, stores the request id and shows
 * a progress bar. onRequestFinished hides the bar and either dismisses the dialog or shows a
 * failure alert. onPause unregisters the listener once a request has been made.
 */
package com.wellavel.ehub.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IBugSubmissionModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

/**
 * Displays a dialog to enter in a feedback of the app to be submitted to the server by the
 * user.
 */
public class BugSubmissionDialogFragment extends DialogFragment implements OnRequestFinishedListener {

    @Inject
    IBugSubmissionModel mBugSubmissionModel;

    /**
     * Stays -1 until a submission starts; onPause relies on this to unregister only after a
     * listener was added.
     */
    private int mRequestID = -1;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the standard dialog frame, and the eHub style supplies the theme.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.eHub);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the dialog window opens.
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before the button listener below can be used, because that listener calls
        // mBugSubmissionModel.
        getModelComponent().inject(this);

        final View dialogView = layoutInflater.inflate(R.layout.fragment_bug_submission, viewGroup);

        mProgressBar = (ProgressBar)dialogView.findViewById(R.id.pbSubmissionProgress);

        final DetailsSpinnerView feedbackTypeSpinner = (DetailsSpinnerView)dialogView.findViewById(R.id.feedback_type);
        // The spinner shows the feedback_type string array; getFeedbackTypeForServer later maps
        // the chosen entry back by its position in the same array.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getActivity(), R.array.feedback_type,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(adapter);

        final DetailsEditTextView email = (DetailsEditTextView)dialogView.findViewById(R.id.email);
        email.setPrimaryText(UserManager.getUser().getEmailAddress());

        ButtonBarView buttonBar = (ButtonBarView)dialogView.findViewById(R.id.buttonBar);
        buttonBar.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onNegativeButtonClick() {
                dismiss();
            }

            @Override
            public void onPositiveButtonClick() {
                final DetailsEditTextView details = (DetailsEditTextView)dialogView.findViewById(R.id.details);

                // Empty details are rejected with an inline error and nothing is sent; the email
                // and type are not checked.
                if (details.getPrimaryText().length() > 0) {
                    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.BUTTON_PRESS, "submit_defect", null);
                    // Registered only on submit, so the fragment hears results only after it has
                    // made a request.
                    mBugSubmissionModel.addOnServiceRequestCompletedListener(BugSubmissionDialogFragment.this);
                    final String requestDescription = getFeedbackTypeForServer(feedbackTypeSpinner.getSpinnerSelectedItem(String.class));
                    final String requestDetails = details.getPrimaryText().toString();
                    final String requestEmail = email.getPrimaryText();

                    // The progress bar appears after the request is issued and is hidden in
                    // onRequestFinished or onPause.
                    mRequestID = mBugSubmissionModel.submitMobileIssue(requestDescription, requestDetails, requestEmail);
                    mProgressBar.setVisibility(View.VISIBLE);

                } else {
                    details.showError(BugSubmissionDialogFragment.this.getString(R.string.invalid_bug_submission));
                }
            }
        });
        return dialogView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mRequestID != -1) {
            // Once unregistered, no result reaches this fragment to hide the bar, so the bar is
            // hidden here.
            mBugSubmissionModel.removeOnServiceRequestCompleteListener(this);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestFinished(final int requestID, final int responseStatusCode, final Response response,
            final Request request, final ApiAction action) {

        // Hidden for every finished request, before the status and action checks.
        mProgressBar.setVisibility(View.GONE);

        // A status code of -1 ends handling here, with neither dismissal nor alert.
        if (responseStatusCode == -1) {
            return;
        }

        if (ApiAction.ACTION_SUBMIT_MOBILE_ISSUE.equals(action)) {
            try {
                // An empty response body counts as success and closes the dialog; any other body
                // shows the failure alert.
                if (response.getBody().equals("")) {
                    dismiss();
                } else {
                    showFailure();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showFailure();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AnalyticsManager.getInstance(this.getActivity()).trackScreen("report_defect");
    }

    private String getFeedbackTypeForServer(final String description) {
        String[] descriptions = getResources().getStringArray(R.array.feedback_type);
        String feedbackType;

        // Maps by position: the first array entry becomes "Problem", the second "Future Idea", and
        // any other text falls back to "Problem". For example, choosing the second spinner entry
        // sends "Future Idea".
        if (description.equals(descriptions[0])) {
            feedbackType = "Problem";
        } else if (description.equals(descriptions[1])) {
            feedbackType = "Future Idea";
        } else {
            feedbackType = "Problem";
        }

        return feedbackType;
    }

    private ModelComponent getModelComponent() {
        // Throws rather than returning null when the host cannot provide the component.
        if (!(this.getActivity() instanceof BaseActivity)) {
            throw new UnsupportedOperationException("This fragment is not added to a BaseActivity. It needs to override getComponent().");
        }

        return ((BaseActivity)this.getActivity()).getModelComponent();
    }

    private void showFailure() {
        Alerts.displayAlertOneButton(this.getActivity(), R.string.bug_submission_failed, android.R.string.ok, null);
    }
}
