/*
 * Lets the user pick a job, a shift for that job and a change reason, add notes, and submit a new
 * shift through the schedules model. Choosing the job and the shift is handed to the host activity
 * through InsertShiftListener, and the activity reports each choice back through setJob and
 * setShift. The reason spinner is filled by a CursorLoader. The job number, chosen schedule and
 * spinner position are kept across recreation in the saved-state bundle. When the model reports a
 * successful insert, the response body is parsed and the new shift's id and work date go to
 * showNewShift.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.SimpleCursorAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.customview.DetailsSpinnerView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.interfaces.IValidatable;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class InsertShiftFragment extends BaseFragment<ISchedulesModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener {

    /**
     * Host activity, cast in onAttach; every job, shift and result callback goes through it.
     */
    private InsertShiftListener mListener;


    /**
     * Stays null until setShift supplies a shift, and is cleared again by setJob because a shift
     * belongs to the previously chosen job.
     */
    private Schedule mSchedule;
    /**
     * A null or empty value means no job is chosen; validate rejects it through
     * ToolKit.isValidStringCheck.
     */
    private String mJobNumber;
    /**
     * Spinner position restored from saved state; it is applied only in onLoadFinished, because
     * the spinner has no adapter before the cursor arrives.
     */
    private int mChangeReasonIndex = 0;


    public interface InsertShiftListener {
        void selectJob();
        void selectShift(String jobNumber);
        void showNewShift(int scheduleDetailsId, DateTime shiftDate);
    }

    /**
     * These argument keys are read in onViewCreated only when there is no saved state.
     */
    public static InsertShiftFragment newInstance(String jobNumber, String jobName) {
        InsertShiftFragment frag = new InsertShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("job_number", jobNumber);
        bundle.putString("job_name", jobName);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {
        modelComponent.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 1 calls back into this fragment, so onCreateLoader and onLoadFinished supply
        // the reason spinner.
        getLoaderManager().initLoader(1, null, this);
        getModel().getScheduleReasons();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming the
            // interface it lacks.
            mListener = (InsertShiftListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + InsertShiftListener.class.getName());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Queries every column of AcbItem2 rows whose moduleType equals 4, in the provider's
        // default order.
        return new CursorLoader(
                getActivity(), EHubContract.AcbItem2.contentUri, null, "moduleType = ?",
                new String[] {String.valueOf(4)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

            // Shows each row's "description" column in text1, with a separate layout for the open
            // drop-down; flag 0 sets no automatic requery.
            ResourceCursorAdapter mAdapter = new SimpleCursorAdapter(
                    getActivity(),
                    R.layout.spinner_item_empty, cursor, new String[]{"description"},
                    new int[]{android.R.id.text1}, 0);
            mAdapter.setDropDownViewResource(R.layout.spinner_item);

            DetailsSpinnerView reasonView = (DetailsSpinnerView)getView().findViewById(R.id.spReasonSelection);
            reasonView.setAdapter(mAdapter);
            // With no saved state the index is 0, so the first reason is preselected.
            reasonView.setSelection(mChangeReasonIndex);
    }



    /**
     * Called when a previously created loader is being reset, and thus
     * making its data unavailable.  The application should at this point
     * remove any references it has to the Loader's data.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_insert_shift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state takes precedence over the creation arguments, so a recreated fragment keeps
        // the job and shift chosen after launch.
        if(savedInstanceState != null) {
            mJobNumber = savedInstanceState.getString("job_number");
            mSchedule = savedInstanceState.getParcelable("schedule");
            mChangeReasonIndex = savedInstanceState.getInt("changeReasonIndex");
        }else {
            mJobNumber = getArguments().getString("job_number", null);

            // With a job, the label reads the job name, a space, the numberSign string and then
            // the job number; without one, the shift selector is hidden because a shift is chosen
            // per job.
            if(ToolKit.isValidStringCheck(mJobNumber)) {
                String jobName = getArguments().getString("job_name", "");
                setText(R.id.jobSelect, jobName + " " + getString(R.string.numberSign) + mJobNumber);
            } else {
                setText(R.id.jobSelect, getString(R.string.select_a_job));
                view.findViewById(R.id.tvShiftSelection).setVisibility(View.GONE);
            }


            if(mSchedule == null) {
                setText(R.id.tvShiftSelection, getString(R.string.select_shift));
            }
        }

        view.findViewById(R.id.jobSelect).setOnClickListener(clickListener);
        view.findViewById(R.id.tvShiftSelection).setOnClickListener(clickListener);


        // Only the positive button acts, and it runs insertShift; the negative button does
        // nothing.
        ButtonBarView buttonBarView = (ButtonBarView)view.findViewById(R.id.btnInsertShift);
        buttonBarView.setListener(new ButtonBarView.ButtonBarListener() {
            @Override
            public void onPositiveButtonClick() {
                insertShift();
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("job_number", mJobNumber);
        outState.putParcelable("schedule", mSchedule);
        // The spinner position is read straight from the view when it still exists; otherwise the
        // last known index is kept.
        View view = getView();
        outState.putInt("changeReasonIndex", view != null
                ? ((DetailsSpinnerView)view.findViewById(R.id.spReasonSelection)).getSelectedItemPosition()
                : mChangeReasonIndex);
    }

    /**
     * Clears any validation error on the tapped view before asking the host to choose a job or a
     * shift.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearErrors(v);

            int id = v.getId();
            if (id == R.id.jobSelect) {
                mListener.selectJob();
            } else if (id == R.id.tvShiftSelection) {
                mListener.selectShift(mJobNumber);
            }
        }
    };

    /**
     * Only views that implement IValidatable can show an error, so other views are left untouched.
     */
    private void clearErrors(View v) {
        if(v instanceof IValidatable) {
            ((IValidatable)v).hideError();
        }
    }

    /**
     * Shows the shift selector again, since it is hidden when no job was chosen, and resets the
     * shift label and mSchedule because any earlier shift belonged to the old job.
     */
    public void setJob(String jobNumber, String jobName)  {

        mJobNumber = jobNumber;
        getView().findViewById(R.id.tvShiftSelection).setVisibility(View.VISIBLE);
        setText(R.id.jobSelect, jobName + " " + getString(R.string.numberSign) + jobNumber);
        setText(R.id.tvShiftSelection, getString(R.string.select_shift));
        mSchedule = null;
    }

    /**
     * Labels the shift selector with the schedule's post description.
     */
    public void setShift(Schedule schedule)  {

        mSchedule = schedule;
        setText(R.id.tvShiftSelection, schedule.getPostDescription());

    }


    /**
     * The progress indicator started here is stopped in onRequestFinished once the model's request
     * completes.
     */
    private void insertShift() {

        if(!validate()) {
            return;
        }

        String notes = ((DetailsEditTextView)getView().findViewById(R.id.etNotes)).getPrimaryText();

        DetailsSpinnerView selectedRaeson = (DetailsSpinnerView) getView().findViewById(R.id.spReasonSelection);

        // The selected spinner item is the loader cursor positioned on the chosen row, so its
        // "acbId" column gives the reason id sent with the request.
        CursorWrapper wrapper = selectedRaeson.getSpinnerSelectedItem(CursorWrapper.class);

        int aceId = wrapper.getInt(wrapper.getColumnIndex("acbId"));

        ToolKit.startProgress(getActivity(), R.string.loading);

        // The user name is parsed as an integer, so a name that is not numeric throws
        // NumberFormatException before any request is sent.
        getModel().insertShift(Integer.valueOf(UserManager.getUser().getUserName()), mJobNumber,
                Schedule.formatForServiceRequest(mSchedule), notes, aceId);

    }

    /**
     * Checks the job first and then the shift, so only the first missing choice is flagged.
     */
    private boolean validate() {

        if(!ToolKit.isValidStringCheck(mJobNumber)) {
            setValidationMessage(R.id.jobSelect, R.string.selectJobAlertTitle);
            return false;
        }
        else if(mSchedule == null) {
            setValidationMessage(R.id.tvShiftSelection, R.string.select_shift);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestFinished(int requestId, int result, Response response, Request request,
                                  ApiAction action) {
        // Progress is stopped for every finished request, whatever its result or action.
        ToolKit.stopprogess();

        // Only a result of 0 on the insert-shift action is handled; other results and actions only
        // stop the progress indicator.
        if(result == 0 && action == ApiAction.ACTION_INSERT_SHIFT) {

            // The body must be a JSON object whose ScheduleDetailsID is read as an int and whose
            // ScheduledWorkDate string is turned into milliseconds, which are read as UTC.
            JsonObject object = (JsonObject) new JsonParser().parse(response.getBody());

            mListener.showNewShift(object.get("ScheduleDetailsID").getAsInt(),
            new DateTime(DateTimeHelper.formatDateIntoMillis(object.get("ScheduledWorkDate").getAsString()), DateTimeZone.UTC)) ;
        }
    }
}
