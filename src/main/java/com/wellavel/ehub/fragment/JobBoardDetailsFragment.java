/*
 * Base for a job board shift details screen. onCreate reads the schedule id, work date and mode
 * from the arguments; the view is a fixed layout, and onActivityCreated restarts loader 1 and
 * makes the screen read-only. populateView fills the fields from a given schedule. Subclasses
 * supply the button bar, the confirmation dialogs, the toast message and the dialog string ids
 * through the abstract hooks. Results arrive in onRequestFinished: a job profile fills the
 * address, and claim, post or swap responses go to responsesDialogManager. That method either
 * finishes the activity through a success dialog or shows an alert chosen by the warning.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.JobBoardScheduleResponse;
import com.wellavel.ehub.entity.JobProfile;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.actions.ApiAction;
import app.actions.ScheduleType;

public abstract class JobBoardDetailsFragment extends BaseFragment<IJobBoardSchedulesModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    /**
     * Second model, passed to manageListenersForSecondaryModel in onActivityCreated; its job
     * profile result is handled in onRequestFinished.
     */
    @Inject
    IJobModel mJobModel;
    /**
     * populateView fills the employee field only when this is non-null.
     */
    protected String mEmployeeName = null;
    protected int mScheduleDetailsId;
    protected DateTime mWorkDate;
    protected JobBoardScheduleDetailsListener mListener;
    protected ScheduleType mScheduleMode;
    /**
     * String resource ids that setMessages must assign before responsesDialogManager uses them as
     * titles and messages.
     */
    protected int idTitle;
    protected int idMessage;
    protected int idComplianceMessage;

    protected abstract int getToastMessage();
    protected abstract void setupButtonBar();
    protected abstract void setMessages();
    protected abstract void showPositiveConfirmationDialog();
    protected abstract void showNegativeConfirmationDialog();
    /**
     * Both buttons only open the subclass's confirmation dialogs; the bar itself sends nothing.
     */
    protected final ButtonBarView.ButtonBarListener buttonBarListener = new ButtonBarView.ButtonBarListener() {
        @Override
        public void onPositiveButtonClick() {
            showPositiveConfirmationDialog();
        }

        @Override
        public void onNegativeButtonClick() {
            showNegativeConfirmationDialog();
        }
    };

    private void showIssuesDialog(int title, int message) {
        // The OK handler is empty, so unlike showSuccessDialog, closing the alert leaves the
        // screen as it was.
        Alerts.AlertOneButtonListener buttonListener = new Alerts.AlertOneButtonListener() {
            @Override
            public void onButtonClicked() {
            }
        };
        Alerts.displayAlertOneButton(getActivity(), title, message, R.string.ok, buttonListener);
    }

    /**
     * String variant for text built at runtime, such as the plural hours message or the warning
     * list.
     */
    private void showIssuesDialog(String title, String message) {
        Alerts.AlertOneButtonListener buttonListener = new Alerts.AlertOneButtonListener() {
            @Override
            public void onButtonClicked() {
            }
        };
        Alerts.displayAlertOneButton(getActivity(), title, message, R.string.ok, buttonListener);
    }

    // case negative means problem occurred during submitting
    // case positive means success
    private void responsesDialogManager(JobBoardScheduleResponse response){
        int title, message;
        // Called first so the subclass's idTitle, idMessage and idComplianceMessage are set before
        // any branch reads them.
        setMessages();
        if (response.IsSuccessful()){
            showSuccessDialog(idTitle, idMessage);
        } else {
            // Every failure uses idTitle as its title; only the message depends on the warning
            // type.
            switch (response.getWarning()){
                case Shift_Already_Posted:
                    title = idTitle;
                    message = idComplianceMessage;
                    showIssuesDialog(title, message);
                    break;
                case Shift_Changed:
                    title = idTitle;
                    message = R.string.job_board_shift_changed;
                    showIssuesDialog(title, message);
                    break;
                case Shift_Starts_Soon:
                    // Parse integer with all the other characters removed
                    int hours = Integer.parseInt(response.getListWarnings().replaceAll("[^0-9]+", " ").trim());
                    // hours both selects the plural form and fills the format argument.
                    String hoursMessage = getResources().getQuantityString(R.plurals.job_board_shift_starts_soon, hours, hours);
                    String text = getView().getContext().getString(idTitle);
                    showIssuesDialog(text, hoursMessage);
                    break;
                case Security:
                    title = idTitle;
                    message = R.string.validation_results_security;
                    showIssuesDialog(title, message);
                    break;
                case Update_Posting_Status_Failed:
                    title = idTitle;
                    message = R.string.validation_results_update_posting_status_failed;
                    showIssuesDialog(title, message);
                    break;
                default:
                    // Any other warning shows the compliance message, a line break, then the
                    // server's warning list, under the usual title.
                    text = getView().getContext().getString(idComplianceMessage);
                    String warnings = new StringBuilder(text).append("\n")
                            .append(response.getListWarnings()).toString();
                    title = idTitle;
                    text = getView().getContext().getString(title);
                    showIssuesDialog(text, warnings);
                    break;
            }
        }
    }

    private void setReadOnly(boolean readOnly){
        View v = getView().findViewById(R.id.read_only_header);
        //SET TEXT TO READ ONLY STRING
        TextView tv = v.findViewById(R.id.tvTitleLeft);
        // The shared header's label is set on each call; the readOnly flag then sets the header's
        // visibility and enables or disables the date and time selectors.
        tv.setText(R.string.readOnly);
        v.setVisibility(readOnly ? View.VISIBLE : View.GONE);
        setViewEnabled(R.id.dsvDate, !readOnly);
        setViewEnabled(R.id.tsvInTime, !readOnly);
        setViewEnabled(R.id.tsvOutTime, !readOnly);
    }

    /**
     * Only success closes the screen: OK returns RESULT_OK with the subclass's toast message id
     * under "ToastMessage" and finishes the activity.
     */
    private void showSuccessDialog(int title, int message){
        Alerts.AlertOneButtonListener buttonListener = new Alerts.AlertOneButtonListener() {
            @Override
            public void onButtonClicked() {
                // Hand the toast message back to the calling activity
                Intent intent = new Intent();
                intent.putExtra("ToastMessage", getToastMessage());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
        Alerts.displayAlertOneButton(getActivity(), title, message, R.string.ok, buttonListener);
    }

    /**
     * Fills the shift fields from the schedule and disables all four views so they only display
     * values. Missing in or out times show the not-set text instead of a picker, and present times
     * are set up with the UTC zone.
     */
    protected void populateCustomConfirmDialog(View view, JobBoardSchedule schedule) {
        DateSelectorView dsvDate = view.findViewById(R.id.dsvDate);
        dsvDate.setupDatePicker(getActivity(), schedule.getWorkDateDateTime(), null);

        TimeSelectorView tsvInTime = view.findViewById(R.id.tsvInTime);
        TimeSelectorView tsvOutTime = view.findViewById(R.id.tsvOutTime);
        if(!ToolKit.isValidStringCheck(schedule.getInTime())) {
            tsvInTime.setPrimaryText(R.string.not_set);
        } else {
            tsvInTime.setupTimePickerDialog(schedule.getInTimeDateTime(), DateTimeZone.UTC, null);
        }
        if(!ToolKit.isValidStringCheck(schedule.getOutTime())) {
            tsvOutTime.setPrimaryText(R.string.not_set);
        } else {
            tsvOutTime.setupTimePickerDialog(schedule.getOutTimeDateTime(), DateTimeZone.UTC, null);
        }

        DetailsItemView dvHours = view.findViewById(R.id.dvHours);
        dvHours.setPrimaryText(String.valueOf(schedule.getHours()));

        dsvDate.setEnabled(false);
        tsvInTime.setEnabled(false);
        tsvOutTime.setEnabled(false);
        dvHours.setEnabled(false);
    }

    protected void populateView(JobBoardSchedule schedule) {
        // Load the job profile so the job address can be shown
        mJobModel.getJobProfileWithoutProcessing(schedule.getJobNumber());

        mListener.setDetailBarText(schedule.getJobDescription(), getString(R.string.numberSign)+ schedule.getJobNumber());
        if (mEmployeeName != null) {
            setText(R.id.dvEmployee, mEmployeeName);
        }
        setText(R.id.dvPost, schedule.getPostDescription());

        setText(R.id.tvPostedShift, getView().getContext().getString(R.string.job_board_post_shift_posted));
        populateCustomConfirmDialog(getView(), schedule);
        // Runs last, once every field is filled.
        setupButtonBar();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Only positions the cursor on its first row; no columns are read here.
        cursor.moveToFirst();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // do nothing
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_job_board_schedule_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        manageListenersForSecondaryModel(mJobModel);
        // restartLoader, so the query runs again every time the activity is created rather than
        // reusing earlier results.
        getLoaderManager().restartLoader(1, null, this);
        // The screen always starts read-only: header shown, date and time selectors disabled.
        setReadOnly(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try { mListener = (JobBoardScheduleDetailsListener) activity; }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JobBoardScheduleDetailsListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing scheduleDetailsId reads as 0, and missing serializable values read as null.
        mScheduleDetailsId = getArguments().getInt("scheduleDetailsId");
        mWorkDate = (DateTime) getArguments().getSerializable("scheduledWorkDate");
        mScheduleMode = (ScheduleType) getArguments().getSerializable("mode");
    }

    public interface JobBoardScheduleDetailsListener {
        void setDetailBarText(String mainDetailString, String subDetailString);
        void onSearchShift(JobBoardSchedule schedule);
    }

    @Override
    public void onRequestFinished(int tag, final int code, Response response, Request request, ApiAction apiAction) {
        // Progress stops for every response, before the result code is checked.
        ToolKit.stopprogess();
        // Only code 0 is handled; any other code shows no dialog and changes nothing.
        if(code == 0){
            Gson gson = new Gson();
            switch (apiAction){
                case ACTION_GET_JOB_PROFILE:
                    JobProfile profile = gson.fromJson(response.getBody(), JobProfile.class);
                    // The address appears only for a parsed profile with a valid address;
                    // otherwise the field keeps its layout text.
                    if (profile != null && profile.hasValidJobAddress()) {
                        String fullAddress = profile.formattedJobAddressMultiline();
                        DetailsItemView addressView = getView().findViewById(R.id.dvAddress);
                        addressView.setPrimaryText(fullAddress);
                    }
                    break;
                // Claim, post and swap share one response type and the same dialog handling.
                case ACTION_CLAIM_JOB_BOARD_SHIFT:
                case ACTION_POST_JOB_BOARD_SHIFT:
                case ACTION_POST_SWAP_JOB_BOARD_SHIFT:
                    JobBoardScheduleResponse scheduleResponse = gson.fromJson(response.getBody(), JobBoardScheduleResponse.class);
                    responsesDialogManager(scheduleResponse);
                    break;
                default:
                    break;
            }
        }
    }

}
