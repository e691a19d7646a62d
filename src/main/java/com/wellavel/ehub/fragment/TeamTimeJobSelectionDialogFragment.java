/*
 * Shows a dialog for picking the job a punch belongs to. It offers a list of jobs fetched from the
 * team time model, a free-text job number field, an OK button, and a "don't know" button unless
 * the caller forces a job. The host activity must implement JobSelectionEvents, which receives
 * every choice. onCreateDialog registers this fragment for request callbacks and sends the jobs
 * request, and onRequestFinished fills the list when that request's id comes back. mIsCanceling
 * starts true and every choice path clears it, so onDismiss logs a cancel only when the dialog
 * closes without a choice; onDismiss also unregisters the listener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.actions.ApiAction;
import app.actions.PunchAction;

import com.wellavel.ehub.activity.BaseActivity;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.TeamTimeCallLogHelper;
import com.wellavel.ehub.util.ToolKit;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamTimeJobSelectionDialogFragment extends DialogFragment implements
        OnRequestFinishedListener {

    private static final String ARG_PUNCH_ACTION_VALUE = "punchActionValue";
    private static final String ARG_FORCE_TO_ENTER_JOB = "forceToEnterJob";

    @Inject
    ITeamTimeModel mTeamTimeModel;

    private PunchAction mPunchAction;

    /**
     * Holds the id of the pending jobs request, or -1 when none is pending; onRequestFinished
     * ignores callbacks whose id differs.
     */
    private int mGetJobsRequestId = -1;

    private JobSelectionEvents mJobSelectionListener;
    /**
     * Stays true until the user chooses through a job row, the Go key, OK or "don't know";
     * onDismiss reads it.
     */
    private boolean mIsCanceling = true;


    /**
     * The host activity implements this. jobNumber is null and isDontKnowJob true only for the
     * "don't know" button; every other path passes the chosen number and false.
     */
    public interface JobSelectionEvents {
        public void onJobSelected(String jobNumber, boolean isDontKnowJob);
    }

    /**
     * Used only when the model was not injected beforehand. A host that is not a BaseActivity gets
     * an UnsupportedOperationException.
     */
    private ModelComponent getModelComponent() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getModelComponent();
        }
        throw new UnsupportedOperationException("This fragment is not added to a BaseActivity. It needs to override getComponent().");

    }

    /**
     * onCreateDialog turns punchTypeValue back into a PunchAction, and forceToEnterJob set to true
     * leaves out the "don't know" button.
     */
    public static TeamTimeJobSelectionDialogFragment newInstance(int punchTypeValue, boolean forceToEnterJob) {
        TeamTimeJobSelectionDialogFragment fragment = new TeamTimeJobSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PUNCH_ACTION_VALUE, punchTypeValue);
        args.putBoolean(ARG_FORCE_TO_ENTER_JOB, forceToEnterJob);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Expects the body to be a JSON array of objects with string fields JobDescription and
     * JobNumber, and adds a row plus a divider to llJobsList for each object.
     */
    private void setupJobList(Response response) {
        LinearLayout llJobsList = (LinearLayout) getDialog().findViewById(R.id.llJobsList);
        try {
            JSONArray results = new JSONArray(response.getBody());

            for (int i = 0; i < results.length(); i++) {
                JSONObject job = results.getJSONObject(i);

                View row = LayoutInflater.from(getActivity()).inflate(R.layout.teamtime_job_row, null);

                TextView tvJobName = (TextView) row.findViewById(R.id.tvJobName);
                tvJobName.setText(job.getString("JobDescription"));

                // Captured as final so the row's click listener reports this job's number.
                final String jobNumber = job.getString("JobNumber");
                TextView tvJobNumber = (TextView) row.findViewById(R.id.tvJobNumber);
                tvJobNumber.setText(getString(R.string.numberSign) + jobNumber);

                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row tap reports the job but does not dismiss the dialog; it stays open
                        // until dismissed, for example through dismissDialog.
                        mIsCanceling = false;
                        TeamTimeCallLogHelper.getInstance().addEvent(TeamTimeCallLogHelper.CallLogAction.JOB_SELECTED, jobNumber);
                        mJobSelectionListener.onJobSelected(jobNumber, false);
                    }
                });

                llJobsList.addView(row);
                llJobsList.addView(ToolKit.getDividerView(getActivity()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        EditText etOtherJob = (EditText) getDialog().findViewById(R.id.etOtherJob);
        etOtherJob.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Go action submits the typed text with the same empty check the OK
                // button applies.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (v.getText().length() == 0) {
                        v.setError(getActivity().getString(R.string.enter_a_job_number));
                        return true;
                    }
                    mIsCanceling = false;
                    TeamTimeCallLogHelper.getInstance().addEvent(TeamTimeCallLogHelper.CallLogAction.JOB_ENTERED, v.getText().toString());
                    mJobSelectionListener.onJobSelected(v.getText().toString(), false);
                    return true;
                }

                // Other editor actions return false, so their default handling still runs.
                return false;
            }
        });
    }

    public void dismissDialog() {
        dismiss();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement JobSelectionEvents fails at attach time with a
            // descriptive ClassCastException, since every choice is delivered through it.
            mJobSelectionListener = (JobSelectionEvents) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement JobSelectionEvents");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("teamtime_additional_info");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mPunchAction = PunchAction.fromValue(getArguments().getInt(ARG_PUNCH_ACTION_VALUE), false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Create the dialog
        builder.setPositiveButton(R.string.ok, null);
        // The negative button exists only when the caller does not force a job, and onShow checks
        // the same flag before touching it.
        if (!getArguments().getBoolean(ARG_FORCE_TO_ENTER_JOB)) {
            builder.setNegativeButton(R.string.dont_know, null);
        }

        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.fragment_teamtime_punch_job_selection, null, false));
        builder.setTitle(R.string.select_a_job);

        // A model already set by the members injector is kept; otherwise it is injected from the
        // host's component.
        if (mTeamTimeModel == null) {
            getModelComponent().inject(this);
        }
        // The listener is registered before the request is sent, so the jobs response reaches
        // onRequestFinished.
        mTeamTimeModel.addOnServiceRequestCompletedListener(this);
        mGetJobsRequestId = mTeamTimeModel.getTeamTimeJobs(mPunchAction);

        final AlertDialog alertDialog = builder.create();
        // The button listeners are replaced once the dialog is shown. A listener set this way
        // stops AlertDialog from closing on its own, so pressing OK with an empty field can show
        // the error and keep the dialog open.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EditText etOtherJob = (EditText) getDialog().findViewById(R.id.etOtherJob);
                        // Applies the same empty check as the Go key: with no text the field shows
                        // an error, otherwise the typed text is reported as the job.
                        if (etOtherJob.getText().length() == 0) {
                            etOtherJob.setError(getActivity().getString(R.string.enter_a_job_number));
                        } else {
                            mIsCanceling = false;
                            TeamTimeCallLogHelper.getInstance().addEvent(TeamTimeCallLogHelper.CallLogAction.JOB_ENTERED, etOtherJob.getText().toString());
                            mJobSelectionListener.onJobSelected(etOtherJob.getText().toString(), false);

                        }
                    }
                });

                if (!getArguments().getBoolean(ARG_FORCE_TO_ENTER_JOB)) {
                    b = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mIsCanceling = false;
                            TeamTimeCallLogHelper.getInstance().addEvent(TeamTimeCallLogHelper.CallLogAction.JOB_I_DONT_KNOW);
                            mJobSelectionListener.onJobSelected(null, true);

                        }
                    });

                }
            }
        });
        return alertDialog;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.refresh, menu);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // If the flag is still true, no choice was made, so the dismissal is logged as a canceled
        // work ticket.
        if (mIsCanceling) {
            TeamTimeCallLogHelper.getInstance().addEvent(TeamTimeCallLogHelper.CallLogAction.WORK_TICKET_CANCELED);
        }
        // Unregisters the listener added in onCreateDialog, so later responses no longer reach
        // this fragment.
        if (mTeamTimeModel != null) {
            mTeamTimeModel.removeOnServiceRequestCompleteListener(this);
        }
    }

    @Override
    public void onRequestFinished(int requestId, int errorCode, Response response, Request request, ApiAction apiAction) {
        // For the matching request the progress bar is hidden whatever the errorCode, which is not
        // consulted here. A body that is not a JSON array ends up in setupJobList's catch.
        if (requestId == mGetJobsRequestId) {
            getDialog().findViewById(R.id.pbTTJobList).setVisibility(View.GONE);
            switch (apiAction) {
                case ACTION_GET_TEAMTIME_JOBS:
                    // Reset so a repeated callback with the same id is ignored.
                    mGetJobsRequestId = -1;

                    if (ApiAction.ACTION_GET_TEAMTIME_JOBS.equals(apiAction)) {
                        setupJobList(response);
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the buttons exist only from then on, so the colors
        // are applied after it.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accent));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.accent));
    }

}
