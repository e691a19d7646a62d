/*
 * Lets the user look up one job board swap shift by last name, date and start time, optionally
 * narrowed by first name, email and phone, and then offers the found shift to the host activity.
 * onActivityCreated wires the bottom button bar, runs initSearch to set up pickers, input filters
 * and the starting view, then binds the shared list to a RecyclerView adapter. The negative button
 * validates the form and sends the search through the model, and onRequestFinished handles the
 * reply. On success the shift fills the list and the found view is shown. Otherwise a warning
 * dialog appears, and its button clears the list and goes back to the search view. The positive
 * button passes the stored shift to the host, which onAttach requires to implement
 * JobBoardSearchListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellavel.ehub.adapter.JobBoardShiftSearchAdapter;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DateSelectorView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.TimeSelectorView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.JobBoardScheduleResponse;
import com.wellavel.ehub.entity.JobBoardSearchShiftRequest;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EditTextInputFilter;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.SearchKey;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class JobBoardSearchShiftFragment extends BaseFragment<IJobBoardSchedulesModel> implements OnRequestFinishedListener {

    /**
     * View-state codes for customizeView: VIEW_SEARCH hides the list and positive button, and
     * VIEW_SHIFT_FOUND shows the list and both buttons.
     */
    private static final int VIEW_SEARCH = 0;
    private static final int VIEW_SHIFT_FOUND = 1;
    /**
     * The negative button runs the search and the positive button confirms the found shift.
     */
    protected final ButtonBarView.ButtonBarListener buttonBarListener = new ButtonBarView.ButtonBarListener() {

        @Override
        public void onNegativeButtonClick() {
            // validateFields also copies the trimmed field values into mLastName, mFirstName,
            // mEmail and mPhone, so those fields are read here only after it returns true.
            if (validateFields()) {
                ToolKit.startProgress(getActivity(), R.string.loading);
                JobBoardSearchShiftRequest.Builder searchShiftRequestBuilder = new JobBoardSearchShiftRequest.Builder();
                // Last name, date and 24-hour start time are the required builder arguments; blank
                // optional fields are passed as null rather than as empty strings.
                JobBoardSearchShiftRequest request =
                    searchShiftRequestBuilder.buildRequest(mLastName, DateTimeFormat.formatForServiceCall(mDate), DateTimeFormat.get(DateTimeFormat.TIME_24, mInTime))
                        .firstName(mFirstName.isEmpty() ? null : mFirstName)
                        .email(mEmail.isEmpty() ? null : mEmail)
                        .phone(mPhone.isEmpty() ? null : mPhone)
                        .build();
                // The progress dialog started above is stopped at the top of onRequestFinished.
                getModel().searchSwapShifts(request);
            }
        }

        @Override
        public void onPositiveButtonClick() {
            // mToTake holds the schedule set by updateShift, the one restored in onCreate, or the
            // empty JobBoardSchedule it starts as.
            mListener.onSelectShift(mToTake);
        }
    };

    /**
     * Date picked in the date selector; the picker callback set in initSearch replaces it.
     */
    protected DateTime mDate;
    /**
     * Maximum lengths, applied as LengthFilters in initSearch.
     */
    private static final int INPUT_FILTER_FIRST_NAME_LENGTH = 20;
    private static final int INPUT_FILTER_LAST_NAME_MAX_LENGTH = 35;
    private static final int INPUT_FILTER_EMAIL_MAX_LENGTH = 100;
    private static final int VIEW_SWAP_DETAILS = 2;
    /**
     * Only the hour, minute, second and millisecond of this value are used; validateFields joins
     * them with the day of mDate.
     */
    protected DateTime mInTime;
    /**
     * Starting view code, read in onCreate from the "typeView" argument or the saved state,
     * defaulting to VIEW_SEARCH.
     */
    protected int statusAction = VIEW_SEARCH;
    protected String mLastName = null;
    protected String mFirstName = null;
    protected String mPhone = null;
    protected String mEmail = null;
    private RecyclerView recyclerView;
    private JobBoardShiftSearchAdapter adapter;
    private JobBoardSchedule mToTake = new JobBoardSchedule();
    /**
     * The same list object is handed to the adapter, so updateShift and showIssuesDialog change it
     * in place and then call notifyDataSetChanged.
     */
    private List<JobBoardSchedule> list = new ArrayList<>();

    protected JobBoardSearchListener mListener;

    /**
     * Create a new instance of JobBoardSearchShiftFragment
     *
     * @return returns a new instance of JobBoardSearchShiftFragment
     */
    public static JobBoardSearchShiftFragment newInstance() {
        // An empty Bundle is set so that getArguments() in onCreate is not null and "typeView"
        // falls back to VIEW_SEARCH.
        JobBoardSearchShiftFragment f = new JobBoardSearchShiftFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    //=============================================================================================
    // Override Methods
    //=============================================================================================

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(JobBoardSearchShiftFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() is available; initSearch needs it.
        ButtonBarView buttonBarView = (ButtonBarView) getView().findViewById(R.id.bbvBottomButtonBar);
        buttonBarView.setListener(buttonBarListener);
        initSearch();
        recyclerView = getView().findViewById(R.id.recycler_view);
        adapter = new JobBoardShiftSearchAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, and a new
            // ClassCastException names the activity.
            mListener = (JobBoardSearchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement JobBoardScheduleDetailsListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the arguments. A restored one reads the view code and the chosen
        // shift from the saved bundle.
        if (null == savedInstanceState) {
            statusAction = getArguments().getInt("typeView", VIEW_SEARCH);
        } else {
            statusAction = savedInstanceState.getInt("typeView", VIEW_SEARCH);
            mToTake = (JobBoardSchedule) savedInstanceState.getSerializable("shiftToTake");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_job_board_search_shift, container, false);
    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request request, ApiAction action) {
        // Progress is stopped for every reply, including failed ones.
        ToolKit.stopprogess();

        // Only status 0 is handled; for any other status the progress is closed and nothing else
        // happens.
        if (statusCode == 0) {
            Gson gson = new Gson();
            switch (action) {
                case ACTION_GET_JOB_BOARD_SWAP_SHIFT:
                    JobBoardScheduleResponse scheduleResponse = gson.fromJson(response.getBody(), JobBoardScheduleResponse.class);
                    // A successful response carries a single schedule, which becomes the shift
                    // offered for taking.
                    if (scheduleResponse.IsSuccessful()) {
                        updateShift(scheduleResponse, R.string.swap_shift_to_take);
                        customizeView(VIEW_SHIFT_FOUND);
                    } else {
                        StringBuilder finalMessage = new StringBuilder();
                        // The message starts with a line break so that the warning text begins on
                        // the second line.
                        finalMessage.append("").append("\n");
                        // The two known warnings map to localized texts, and any other warning
                        // shows the warnings list as text.
                        switch (scheduleResponse.getWarning()) {
                            case No_Search_Results:
                                finalMessage.append(getContext().getString(R.string.validation_results_shift_no_search_results));
                                break;
                            case Multiple_Search_Results:
                                finalMessage.append(getContext().getString(R.string.validation_results_multiple_search_results));
                                break;
                            default:
                                finalMessage.append(scheduleResponse.getListWarnings());
                                break;
                        }
                        showIssuesDialog(getView().getContext().getString(R.string.search_shift_button_search), finalMessage.toString());
                    }
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Always shows the button bar; any code other than the two handled ones changes nothing else.
     */
    private void customizeView(int view) {
        RelativeLayout setUp = getView().findViewById(R.id.rlScheduleSearch);
        ButtonBarView buttonBarView = getView().findViewById(R.id.bbvBottomButtonBar);
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        buttonBarView.setVisibility(View.VISIBLE);

        switch (view) {
            case VIEW_SEARCH:
                setUp.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonBarView.setPositiveButtonVisibility(View.GONE);
                break;
            case VIEW_SHIFT_FOUND:
                setUp.setVisibility(View.VISIBLE);
                buttonBarView.setPositiveButtonVisibility(View.VISIBLE);
                buttonBarView.setNegativeButtonVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setFocusable(true);
                recyclerView.requestFocus();

                // Confirms to the user that a shift was found and the list now shows it.
                Toast.makeText(getContext(), R.string.search_shift_found_confirmation, Toast.LENGTH_SHORT).show();
                break;
        }
    }


    private boolean validateFields() {
        DetailsEditTextView lastName = getView().findViewById(R.id.etv_last_name);
        DetailsEditTextView firstName = getView().findViewById(R.id.etv_first_name);
        DetailsEditTextView email = getView().findViewById(R.id.etv_email);
        DetailsEditTextView cellPhone = getView().findViewById(R.id.etv_phone_number);

        if (lastName.getPrimaryText().trim().isEmpty()) {
            lastName.showError(getActivity().getString(R.string.search_shift_field_required));
            return false;
        } else if (!email.getPrimaryText().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") && !email.getPrimaryText().trim().isEmpty()) {
            email.showError(getActivity().getString(R.string.search_shift_email_validation));
            return false;
        } else {
            // Values are stored only after both checks pass, so the request never sees unvalidated
            // input.
            mLastName = lastName.getPrimaryText().trim();
            mFirstName = firstName.getPrimaryText().trim();
            mPhone = cellPhone.getPrimaryText().trim();
            mEmail = email.getPrimaryText().trim();

            // Takes the day from mDate and sets the time of day from mInTime; for example,
            // tomorrow's date with 09:30 gives tomorrow at 09:30, which passes.
            MutableDateTime selecteDate = new MutableDateTime(mDate.getMillis());
            selecteDate.setHourOfDay(mInTime.getHourOfDay());
            selecteDate.setTime(mInTime.getHourOfDay(), mInTime.getMinuteOfHour(), mInTime.getSecondOfMinute(), mInTime.getMillisOfSecond());

            // isAfterNow is strict, so a time equal to or earlier than now is rejected, such as
            // today with an hour that has already passed.
            if (!selecteDate.toDateTime().isAfterNow()) {
                showErrorAlert();
                return false;
            }

            return true;
        }
    }

    private void initSearch() {
        DateSelectorView dateSelector;
        TimeSelectorView timeSelector;
        DetailsEditTextView etvLastName;
        DetailsEditTextView etvFirstName;
        DetailsEditTextView etvEmail;
        InputFilter[] nameFilters;
        InputFilter lengthFilter;
        InputFilter lengthEmailFilter;
        InputFilter nameFilter;

        // date and time pickers start from the same instant
        mDate = new DateTime();
        // Joda DateTime is immutable, so when a picker callback replaces one field the other keeps
        // its old value.
        mInTime = mDate;

        dateSelector = (DateSelectorView) getView().findViewById(R.id.dsvDateSearch);
        // Picker callbacks swap in the new value chosen by the user.
        dateSelector.setupDatePicker(getActivity(), mDate, mDate.getZone(), date -> mDate = date);
        // Dates before the current day cannot be picked.
        dateSelector.setMinDate(mDate);

        timeSelector = (TimeSelectorView) getView().findViewById(R.id.tsvInTimeSearch);
        timeSelector.setupTimePickerDialog(mInTime, mInTime.getZone(), time -> mInTime = time);

        etvLastName = getView().findViewById(R.id.etv_last_name);
        etvFirstName = getView().findViewById(R.id.etv_first_name);
        etvEmail = getView().findViewById(R.id.etv_email);

        // The same name filter instance is paired with different length limits for last name (35)
        // and first name (20).
        nameFilter = new EditTextInputFilter(SearchKey.NAME);
        lengthFilter = new InputFilter.LengthFilter(INPUT_FILTER_LAST_NAME_MAX_LENGTH);
        nameFilters = new InputFilter[]{nameFilter, lengthFilter};
        etvLastName.setFilters(nameFilters);

        lengthFilter = new InputFilter.LengthFilter(INPUT_FILTER_FIRST_NAME_LENGTH);
        nameFilters = new InputFilter[]{nameFilter, lengthFilter};
        etvFirstName.setFilters(nameFilters);

        // The email field gets its own character filter and a 100-character limit.
        nameFilter = new EditTextInputFilter(SearchKey.EMAIL);
        lengthEmailFilter = new InputFilter.LengthFilter(INPUT_FILTER_EMAIL_MAX_LENGTH);
        nameFilters = new InputFilter[]{nameFilter, lengthEmailFilter};
        etvEmail.setFilters(nameFilters);
        // Shows the view chosen by statusAction once the fields are set up.
        customizeView(statusAction);
    }

    /**
     * Tells the user the chosen date and time must be in the future; the alert's button listener
     * does nothing.
     */
    private void showErrorAlert() {
        Alerts.AlertOneButtonListener listener = () -> {

        };
        Alerts.displayAlertOneButton(getActivity(), R.string.search_shift_button_search, R.string.search_shift_date_alert, R.string.ok, listener);
    }

    private void showIssuesDialog(String title, String message) {
        Alerts.AlertOneButtonListener listener = new Alerts.AlertOneButtonListener() {
            @Override
            public void onButtonClicked() {
                // Clears any earlier result before returning to the search form, so the list and
                // mToTake are not shown together with the warning.
                if (!list.isEmpty()) {
                    list.removeAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Back to the form with the list and positive button hidden.
                customizeView(VIEW_SEARCH);
            }
        };
        Alerts.displayAlertOneButton(getActivity(), title, message, R.string.ok, listener);
    }

    private void updateShift(JobBoardScheduleResponse scheduleResponse, int resource) {
        // The title resource is stored on the schedule so the adapter can label the item.
        scheduleResponse.getSchedule().setScheduleTitle(resource);
        // Removing the list from itself empties it, so the list ends up holding only this one
        // schedule, at index 0.
        list.removeAll((list));
        // The same object is kept as the shift the positive button passes on.
        mToTake = scheduleResponse.getSchedule();
        list.add(list.size(), scheduleResponse.getSchedule());
        adapter.notifyDataSetChanged();
    }

    /**
     * Must be implemented by the host activity to receive the confirmed shift.
     */
    public interface JobBoardSearchListener {
        void onSelectShift(JobBoardSchedule mSelectedSchedule);
    }

}
