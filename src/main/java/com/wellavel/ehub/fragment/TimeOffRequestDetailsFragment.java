/*
 * Shows, creates, edits and cancels one time-off request, and lets the user pick its change reason
 * from a spinner of absence reasons. Launch arguments choose the mode and which fields are
 * enabled. Two cursor loaders fill the view: the request row, whose reason ID then restarts the
 * reasons loader so that reason can be preselected. The shared mTimeOffRecord collects the chosen
 * reason, the notes and the detail items from the host activity, and is sent to the model. Results
 * come back through onRequestFinished, which reports outcomes, applies time-off settings and then
 * asks for hourly benefits.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.adapter.NothingSelectedSpinnerAdapter;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.customview.ValidatingSpinner;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.BenefitBucketDetail;
import com.wellavel.ehub.entity.EmployeeTimeOffRecord;
import com.wellavel.ehub.entity.Setting;
import com.wellavel.ehub.model.ITimeOffRequestModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.RequestStatus;
import app.actions.TimeOffAction;
import app.cursor.CursorWrapper2;
import app.cursor.PlainCursor;

public class TimeOffRequestDetailsFragment extends BaseFragment<ITimeOffRequestModel> implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {
    /**
     * Loader IDs that onCreateLoader and onLoadFinished switch on to tell the request query from
     * the reasons query.
     */
    private static final int GET_TIME_OFF = 4;
    private static final int CHANGE_REASONS_LOADER_ID = 3;
    private ITimeOffRequestListener mListener;
    /**
     * Starts as CREATION; no method here changes it.
     */
    private Mode mMode = Mode.CREATION;
    private EmployeeTimeOffRecord mTimeOffRecord;
    /**
     * Reason ID to preselect; it is stored just before the reasons loader restarts, so
     * setupChangeReasons reads the matching value.
     */
    private int mChangeReasonId;
    private int mTimeOffRequestID;
    /**
     * Defaults to 3 until a DayGap setting arrives in onRequestFinished.
     */
    private int daysBetween =3;
    private boolean hasUnpaidOption = false;
    private boolean allowNegativeHours = false;

    /**
     * The argument keys written here are read back in onActivityCreated; modeTimeOff is compared
     * with TimeOffAction codes there.
     */
    public static TimeOffRequestDetailsFragment newInstance(int timeOffid,boolean isSupervisor, boolean ownData,   int modeTimeOff , boolean isOnbehalf)
    {
        TimeOffRequestDetailsFragment fragment = new TimeOffRequestDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("timeOffId", timeOffid);
        args.putBoolean("isSupervisor", isSupervisor);
        args.putBoolean("ownerRequest", ownData);
        args.putInt("modeTimeOff", modeTimeOff);
        args.putBoolean("isOnBehalf",isOnbehalf);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    public void cancelTimeOffRecord() {
        // Nothing is sent unless the user confirms; the negative button leaves the request as it
        // is.
        Alerts.displayAlertTwoButtons(this.getActivity(), R.string.ask_cancel_time_off, R.string.ok, R.string.cancel, new Alerts.AlertTwoButtonListener() {
            @Override
            public void onPositiveButtonClicked() {
                ToolKit.startProgress(getActivity(), R.string.canceling);
                // The progress started above is stopped in onRequestFinished, which runs for every
                // finished request.
                getModel().cancelTimeOffRequest("https://" + UserManager.getWebsite(), mTimeOffRequestID);
            }

            @Override
            public void onNegativeButtonClicked() {
            }
        });
    }

    public void editTimeOffRecord() {
        // The record is filled before canSave runs, because canSave checks the detail items copied
        // in from the host. Integer.parseInt throws NumberFormatException if the user name is not
        // numeric.
        mTimeOffRecord.setId(mTimeOffRequestID);
        mTimeOffRecord.setEmployeeNumber(Integer.parseInt(UserManager.getUser().getUserName()));
        mTimeOffRecord.setStatus(RequestStatus.NEW_REQUEST);
        mTimeOffRecord.setNotes(getTextForView(R.id.notes));
        mTimeOffRecord.setEETimeoffRecordDetails(mListener.getAllItems());
        if (canSave()) {
            ToolKit.startProgress(getActivity(), R.string.editing);
            getModel().editTimeOffRecord(mTimeOffRecord);
        } else {
            Alerts.displayAlertOneButton(getContext(), R.string.date_required_time_off, android.R.string.ok, null);
        }
    }

    public void saveTimeOffRecord() {
        // Unlike editing, no ID or status is set here, and the creator is recorded as the current
        // user.
        mTimeOffRecord.setNotes(getTextForView(R.id.notes));
        mTimeOffRecord.setEmployeeNumber(Integer.parseInt(UserManager.getUser().getUserName()));
        mTimeOffRecord.setCreatedBy(Integer.parseInt(UserManager.getUser().getUserName()));
        mTimeOffRecord.setEETimeoffRecordDetails(mListener.getAllItems());

        if (canSave()) {
            ToolKit.startProgress(getActivity(), R.string.saving);
            getModel().createTimeOffRecord(mTimeOffRecord);
        } else {
            Alerts.displayAlertOneButton(getContext(), R.string.date_required_time_off, android.R.string.ok, null);
        }
    }

    public boolean canSave() {
        // True only when the detail list exists and has at least one item; a null or empty list
        // blocks saving.
        return (mTimeOffRecord.getEETimeoffRecordDetails() != null) && (mTimeOffRecord.getEETimeoffRecordDetails().size() > 0);
    }

    public boolean isEditable()
    {
        // Depends on the host activity's details, not on this fragment's record.
        ArrayList<BenefitBucketDetail> frags = mListener.getTimeOffDetails();
        return ((frags != null) && (frags.size() > 0));
    }

    public int getChangeReasonRequestType()
    {
        // Returns 0 when the record does not exist yet, which is the case before
        // onActivityCreated.
        if (mTimeOffRecord != null)
            return mTimeOffRecord.getRequestedType();
        else
            return 0;
    }

    private void setupTimeOffRequestLoader() {
        // restartLoader discards any earlier result for this ID and queries again.
        getLoaderManager().restartLoader(GET_TIME_OFF, null, this);
    }

    private void setupChangeReasonsLoader(int changeReasonId) {
        mChangeReasonId = changeReasonId;
        getLoaderManager().restartLoader(CHANGE_REASONS_LOADER_ID, null, this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Absence reasons and, when enabled, settings are requested before the arguments are read;
        // settings come back in onRequestFinished.
        getModel().getAbsenceReasons(0);

        if (VersionManager.useTimeOffRequestSettings()) {
            getModel().getTimeOffSettings();
        }

        // The same key is read twice with different defaults, so an absent ID gives 0 here and -1
        // below; both skip the loaders and edit rules.
        mTimeOffRequestID = getArguments().getInt("timeOffId", 0);
        boolean isSupervisor = getArguments().getBoolean("isSupervisor", false);
        int timeoffID = getArguments().getInt("timeOffId", -1);
        boolean isOwnerRequested = getArguments().getBoolean("ownerRequest", false);
        boolean isOnbehalf = getArguments().getBoolean("isOnBehalf",false);
        int modeOfTimeOff = getArguments().getInt("modeTimeOff",-1);

        DetailsSpinnerView changeReason = (DetailsSpinnerView) getView().findViewById(R.id.changeReason);
        TextView reasonDescription = (TextView) getView().findViewById(R.id.tvReasonDescription);
        DetailsEditTextView notes = (DetailsEditTextView) getView().findViewById(R.id.notes);
        // A restored record keeps any reason and items chosen before recreation; otherwise a blank
        // record is used.
        mTimeOffRecord = savedInstanceState != null ? savedInstanceState.getParcelable("timeOffRequest") : new EmployeeTimeOffRecord();
        if(modeOfTimeOff == TimeOffAction.USER_NEW_TIME_OFF.getCode())
        {
            changeReason.setEnabled(true);
            reasonDescription.setEnabled(true);
            notes.setEnabled(true);
        }
        else if(modeOfTimeOff ==  TimeOffAction.USER_EDIT_CANCEL_TIME_OFF.getCode() && timeoffID > 0) {
            // Supervisors acting on someone's behalf may edit, supervisors viewing another
            // person's request get read-only fields, and everyone else may edit. A mode matching
            // neither branch leaves the layout's enabled state untouched.
            if (isSupervisor && isOnbehalf)
            {
                changeReason.setEnabled(true);
                reasonDescription.setEnabled(true);
                notes.setEnabled(true);
            }
            else if (isSupervisor && !isOwnerRequested)
            {
                changeReason.setEnabled(false);
                reasonDescription.setEnabled(false);
                notes.setEnabled(false);
            }
            else
            {
                changeReason.setEnabled(true);
                reasonDescription.setEnabled(true);
                notes.setEnabled(true);
            }

        }
        // Only a saved request (positive ID) has a row to load; the reasons loader runs in every
        // case.
        if (mTimeOffRequestID > 0) {
            setupTimeOffRequestLoader();
        }
        setupChangeReasonsLoader(mTimeOffRecord.getReasonId());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ITimeOffRequestListener; the rethrown exception names the
            // host class so the failure is clear.
            mListener = ((ITimeOffRequestListener) activity);
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement " + ITimeOffRequestListener.class.getName());
        }
    }

    public boolean isChangeReasonSelected() {
        DetailsSpinnerView dsv = (DetailsSpinnerView) getView().findViewById(R.id.changeReason);
        ValidatingSpinner spChangeReason = dsv.getSpinner();
        // Position 0 is the placeholder row added by NothingSelectedSpinnerAdapter, so only
        // positions above 0 are real reasons.
        if (spChangeReason.getSelectedItemPosition() > 0) {
            return true;
        }
        spChangeReason.showError(getActivity().getString(R.string.time_off_specify_change_reason));
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case GET_TIME_OFF:
                // Selects rows whose TimeOffRequestID equals the ID from the arguments; the
                // reasons query below takes every row.
                return new CursorLoader(getActivity(), EHubContract.TimeOffRequest2.contentUri, null, "TimeOffRequestID = ?", new String[]{String.valueOf(mTimeOffRequestID)}, null);
            case CHANGE_REASONS_LOADER_ID:
                return new CursorLoader(getActivity(), EHubContract.AbsenceReasons.contentUri, null, null, null, null);
            default:
                // An unknown ID gets no loader.
                return null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save, menu);
        inflater.inflate(R.menu.delete, menu);
        MenuItem menuSave = menu.findItem(R.id.menu_save);
        // Save is hidden, so only the delete item inflated above stays visible.
        menuSave.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timeoff_request_details, container, false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // An empty result leaves the views unchanged; for reasons, this means the spinner gets no
        // adapter.
        if (data.getCount() <= 0) {
            return;
        }
        switch (loader.getId()) {
            case GET_TIME_OFF:
                addTimeOffDataToView(data);
                break;
            case CHANGE_REASONS_LOADER_ID:
                setupChangeReasons(data);
                break;
        }
    }

    /**
     * Setup time off record information
     * @param data
     */
    private void addTimeOffDataToView(Cursor data) {
        // With several rows, the last row's values win, because each pass overwrites these locals;
        // with two rows, the second row's ReasonID is used.
        int reasonId = 0;
        String notes = "";
        String comments = "";
        if (data.moveToFirst()) {
            while (!data.isAfterLast()) {
                reasonId = data.getInt(data.getColumnIndex("ReasonID"));
                notes = data.getString(data.getColumnIndex("Notes"));
                comments = data.getString(data.getColumnIndex("Comments"));
                data.moveToNext();
            }
        }
        // The cursor belongs to the loader, which closes it.
        setupChangeReasonsLoader(reasonId);
        // The reasons loader is restarted before the notes are set; its result later selects this
        // reason in the spinner.
        DetailsEditTextView dtv = (DetailsEditTextView) getView().findViewById(R.id.notes);
        dtv.setPrimaryText(notes);

        // The comments title stays in its layout state unless the request has non-empty comments.
        if((comments != null) && (!comments.isEmpty()))
        {
            ((TextView)getView().findViewById(R.id.commentsTitle)).setVisibility(View.VISIBLE);
            ((TextView)getView().findViewById(R.id.commetsTimeOffSV)).setText(""+comments);
        }
    }
    /**
     * Setup change reasons information
     * @param data
     */
    private void setupChangeReasons(Cursor data) {
        DetailsSpinnerView dsv = (DetailsSpinnerView) getView().findViewById(R.id.changeReason);
        // The raw cursor adapter is wrapped so a placeholder row sits in front of the reasons.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_item_empty, data, new String[]{"Description"}, new int[]{android.R.id.text1}, 0);
        NothingSelectedSpinnerAdapter nothingSelectedAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_item_empty, getActivity());
        adapter.setDropDownViewResource(R.layout.spinner_item);
        dsv.setAdapter(nothingSelectedAdapter);
        CursorWrapper2 cursor = new PlainCursor(data);
        int position = 0;
        if (mChangeReasonId != 0) {
            // The placeholder shifts every cursor row down by one: a reason found at cursor row 2
            // appears at spinner position 3. When no reason is set, position 0 shows the
            // placeholder.
            position = cursor.findPosition(mChangeReasonId, "ID") + 1;
        }
        dsv.setSelection(position);
        // The listener is attached after setSelection, and it is built to ignore the first
        // callback, so preselecting does not clear the host's items.
        dsv.setOnItemSelectedListener(getChangeReasonListener(position, dsv));
        if (mChangeReasonId > 0) {
            // Copies the preselected reason's ID and request type into the record, as a user
            // selection would, but without clearing items.
            CursorWrapper absenceReason = (CursorWrapper) dsv.getSpinner().getItemAtPosition(position);
            setReasonDescription(absenceReason);
            int requestedType = absenceReason.getInt(absenceReason.getColumnIndex("RequestType"));
            mTimeOffRecord.setReasonId(absenceReason.getInt(absenceReason.getColumnIndex("ID")));
            mTimeOffRecord.setSVReasonID(absenceReason.getInt(absenceReason.getColumnIndex("ID")));
            mTimeOffRecord.setRequestedType(requestedType);
        }
    }

    /**
     * Update reason description information
     * @param absenceReason
     */
    private void setReasonDescription(CursorWrapper absenceReason) {
        TextView tvReasonDescription = (TextView) getView().findViewById(R.id.tvReasonDescription);
        String reasonDescription = absenceReason.getString(absenceReason.getColumnIndex("ReasonDescription"));

        // Hides the description when it is null or empty, so nothing from a previous reason is
        // left on screen.
        if ((reasonDescription != null) && (!reasonDescription.isEmpty())) {
            tvReasonDescription.setVisibility(View.VISIBLE);
            tvReasonDescription.setText(reasonDescription);
        }
        else {
            tvReasonDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Generate spinner item click listener
     * @param position
     * @param spinner
     * @return OnItemSelectedListener
     */
    private AdapterView.OnItemSelectedListener getChangeReasonListener(int position, final DetailsSpinnerView spinner) {
        return new AdapterView.OnItemSelectedListener() {

            // Set whenever the given position is not -1, so the first selection callback after
            // attaching is dropped and later ones are handled.
            private boolean isInitialSelectionNecessary = position != -1;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long col) {
                if (isInitialSelectionNecessary) {
                    isInitialSelectionNecessary = false;
                    return;
                }
                spinner.hideError();
                CursorWrapper absenceReason = (CursorWrapper) adapterView.getItemAtPosition(position);
                setReasonDescription(absenceReason);
                int requestedType = absenceReason.getInt(absenceReason.getColumnIndex("RequestType"));
                /*clear out all items to prevent still previous items from previous selection*/
                int reasonId = absenceReason.getInt(absenceReason.getColumnIndex("ID"));
                // Detail items belong to the earlier reason, so changing reason from 5 to 8 clears
                // them. Choosing 5 again keeps them.
                if (mTimeOffRecord!=null && mTimeOffRecord.getReasonId() != reasonId)
                    mListener.clearAllItems();
                mTimeOffRecord.setReasonId(reasonId);
                mTimeOffRecord.setSVReasonID(absenceReason.getInt(absenceReason.getColumnIndex("ID")));
                mTimeOffRecord.setRequestedType(requestedType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestFinished(int parentRequestCode, final int result, final Response response, Request request, ApiAction action) {
        // Progress is stopped for every callback, including actions that are ignored below.
        ToolKit.stopprogess();
        // This branch runs on an HTTP 400 or a success: the service posts 0 for success and -1
        // (the value of Activity.RESULT_OK) for failure. Every action handled here, including
        // the success messages, is reached only inside this branch.
        if ((response != null && response.getHttpStatusCode() == 400) || result != Activity.RESULT_OK) {
            final Activity activity = this.getActivity();
            int messageId = 0;
            // For edit, cancel and save, a 400 reply with a non-empty message shows that message
            // and stops. Otherwise the matching success text is used.
            switch (action) {
                case ACTION_EDIT_TIME_OFF_RECORD:
                    if (response != null && response.getHttpStatusCode() == 400 && !response.getMessage().isEmpty()) {
                        Alerts.displayAlertOneButton(getActivity(), "", response.getMessage(), R.string.ok, null);
                        return;
                    }
                    messageId = R.string.successfully_edited;
                    break;
                case ACTION_CANCEL_TIME_OFF_RECORD:
                    if (response != null && response.getHttpStatusCode() == 400 && !response.getMessage().isEmpty()) {
                        Alerts.displayAlertOneButton(getActivity(), "", response.getMessage(), R.string.ok, null);
                        return;
                    }
                    messageId = R.string.successfully_cancelled;
                    break;
                case ACTION_SAVE_TIME_OFF_RECORD:
                    if (response != null && response.getHttpStatusCode() == 400 && !response.getMessage().isEmpty()) {
                        Alerts.displayAlertOneButton(getActivity(), "", response.getMessage(), R.string.ok, null);
                        return;
                    }
                    messageId = R.string.successfully_saved;
                    // Save shows its own toast and calls SaveFinished, then returns, so it skips
                    // the shared toast and EditFinished below.
                    Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
                    mListener.SaveFinished();
                    return;
                case ACTION_GET_TIME_OFF_SETTINGS:
                    // Inside this branch, a result of -1 can only come with a 400 status, and that
                    // case is ignored here.
                    if (result == -1 || response == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    Type listOfTestObject = new TypeToken<List<Setting>>(){}.getType();

                    // The body must be a JSON array of Setting objects. Tags other than the three
                    // below leave the fields unchanged.
                    List<Setting> settings = gson.fromJson(response.getBodyAsJsonElement().getAsJsonArray(), listOfTestObject);

                    Setting s;
                    for (int i = 0 ; i <= settings.size()-1; i++)
                    {
                        s = settings.get(i);
                        switch(s.getTag())
                        {
                            case "AllowUnpaid":
                                hasUnpaidOption = s.getSettingValueAsBool();
                                break;
                            case "AllowNegativeHours":
                                allowNegativeHours = s.getSettingValueAsBool();
                                break;
                            case "DayGap":
                                daysBetween = s.getSettingValueAsInt();
                                break;
                        }
                    }

                    // The benefits request follows the settings so it can pass the AllowUnpaid
                    // value just applied; before that the flag is false.
                    getModel().getTimeOffRequestHourlyBenefits(UserManager.getUser().getUserName(), hasUnpaidOption);

                    return;
                default:
                    return;
            }
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
            // Edit and cancel both reach this point, so the host gets EditFinished after either
            // one.
            mListener.EditFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onActivityCreated reads, so the record survives recreation.
        outState.putParcelable("timeOffRequest", mTimeOffRecord);
    }

    /**
     * Both flags are false until the settings response sets them.
     */
    public boolean getAllowNegativeHours() {
        return allowNegativeHours;
    }

    public boolean getAllowUnpaid() {
        return hasUnpaidOption;
    }

    /**
     * The host activity implements this to own the detail items and to learn when a save or an
     * edit finishes.
     */
    public interface ITimeOffRequestListener {
        void SaveFinished();
        void EditFinished();
        ArrayList<BenefitBucketDetail> getAllItems();
        void clearAllItems();
        ArrayList<BenefitBucketDetail> getTimeOffDetails();

    }

    public static enum Mode {CREATION, EDIT}
}
