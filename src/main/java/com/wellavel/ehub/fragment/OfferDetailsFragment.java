/*
 * Shows the details of one schedule and lets the user send an offer for it to a list of employees.
 * The schedule and employee list arrive as arguments. onCreate starts cursor loader 1, which
 * re-reads the schedule row from the Schedules provider by its details id and work date. When the
 * row arrives it becomes mSchedule, and the header and detail views are filled from it. The host
 * activity must implement OnFragmentInteractionListener, which receives the header text, the
 * request to view offered employees and the final doOffer call.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsEditTextView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.EntityMapper;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

public class OfferDetailsFragment extends BaseFragment<ISchedulesModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Host activity callbacks, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private ArrayList<OfferedEmployee> mOfferedEmployees;
    /**
     * Null until onLoadFinished maps the first matching database row; the argument schedule is
     * only used as query keys.
     */
    protected Schedule mSchedule;

    public OfferDetailsFragment() {
    }

    /**
     * The schedule is parcelled under "schedule" and the list serialized under "offeredEmployees";
     * onCreateLoader and the send button read these keys back.
     */
    public static OfferDetailsFragment newInstance(Schedule schedule, ArrayList<OfferedEmployee> offeredEmployees) {
        final OfferDetailsFragment fragment = new OfferDetailsFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("schedule", schedule);
        bundle.putSerializable("offeredEmployees", offeredEmployees);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement the listener fails here, and the rethrown exception
            // names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is passed as loader args so onCreateLoader can read the "schedule"
        // parcelable from it.
        getLoaderManager().initLoader(1, getArguments(), this);
        // A missing key yields an empty list, so the offer count shows zero instead of failing on
        // null.
        mOfferedEmployees = getArguments().containsKey("offeredEmployees") ? (ArrayList<OfferedEmployee>) getArguments().getSerializable("offeredEmployees") : new ArrayList<>();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the schedule's details id and scheduled work date are used; the full row is fetched
        // from the provider.
        Schedule s = args.getParcelable("schedule");
        // Both keys are bound as strings; the null projection returns all columns, and the null
        // sort order leaves row order to the provider.
        return new CursorLoader(getActivity(), EHubContract.Schedules.CONTENT_URI, null,
                "scheduleDetailsId = ? AND scheduledworkdate = ?",
                new String[]{String.valueOf(s.getScheduleDetailsId()), String.valueOf(s.getScheduledWorkDate())}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor leaves mSchedule null; the view stays blank and the send offer button
        // does nothing.
        if (cursor.moveToFirst()) {
            // If several rows match, only the first is used.
            mSchedule = EntityMapper.getEntity(cursor, Schedule.class);
            mListener.setHeader(mSchedule.getJobNumber(), mSchedule.getJobDescription());
            populateView(mSchedule);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_details, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void injectComponent(ModelComponent modelComponent) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupButtonBar();
    }


    /**
     * In and out times that are null show "--", while the work date is always parsed as a long, so
     * a null or non-numeric value throws here.
     */
    protected void populateView(Schedule schedule) {
        setText(R.id.dvPost, schedule.getPostDescription());
        setText(R.id.dvDate, DateTimeFormat.get(DateTimeFormat.DATE_DETAIL, Long.parseLong(schedule.getWorkDate())));
        setText(R.id.dvInTime, schedule.getInTime() != null ? DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), Long.valueOf(schedule.getInTime())) : "--");
        setText(R.id.dvOutTime, schedule.getOutTime() != null ? DateTimeFormat.getTimeUsingDeviceSetting(getActivity(), Long.valueOf(schedule.getOutTime())) : "--");
        setText(R.id.dvLunch, getLunchString(schedule.getLunch()));

        setupOffers();
    }

    /**
     * The unit is chosen by lunch < 1, so 0.5 gives "0.5 " plus the hour string, while exactly 1
     * gives "1.0 " plus the hours string.
     */
    private String getLunchString(float lunch) {
        return lunch + " " + getString(lunch < 1 ? R.string.hour : R.string.hours);
    }

    private void setupOffers() {
        // The employee count is both the plural selector and the format argument, so three
        // employees pick the plural form filled with 3.
        setText(R.id.tvOffer, getResources().getQuantityString(R.plurals.offer_plural, mOfferedEmployees.size(), mOfferedEmployees.size()));
        getView().findViewById(R.id.offeredEmployees).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on mSchedule being loaded when the row is clicked.
                mListener.viewOfferedEmployees(mOfferedEmployees, mSchedule.getJobNumber(), mSchedule.getJobDescription());
            }
        });
    }

    /**
     * Called from onViewCreated, so getView() is non-null; only the positive "send offer" button
     * is shown.
     */
    protected void setupButtonBar() {
        ButtonBarView buttonBarView = (ButtonBarView) getView().findViewById(R.id.bbvBottomButtonBar);
        buttonBarView.setListener(buttonBarListener);
        buttonBarView.setNegativeButtonVisibility(View.GONE);
        buttonBarView.setPositiveButton(R.string.send_offer, 0);
    }

    private final ButtonBarView.ButtonBarListener buttonBarListener = new ButtonBarView.ButtonBarListener() {
        @Override
        public void onPositiveButtonClick() {
            // The offer can't be sent before the schedule row has loaded.
            if (mSchedule == null) {
                return;
            }
            String notes = ((DetailsEditTextView) getView().findViewById(R.id.etNotes)).getPrimaryText();
            // Reads the list from the arguments instead of mOfferedEmployees, so this is null when
            // no list was passed in.
            ArrayList<OfferedEmployee> employees = (ArrayList<OfferedEmployee>) getArguments().getSerializable("offeredEmployees");
            mListener.doOffer(mSchedule.getScheduleDetailsId(), mSchedule.getScheduledWorkDateDateTime(), notes, employees);
        }

        @Override
        public void onNegativeButtonClick() {
            //Do nothing
        }
    };

    /**
     * Contract the host activity must implement; onAttach enforces it with a cast.
     */
    public interface OnFragmentInteractionListener {
        void viewOfferedEmployees(ArrayList<OfferedEmployee> offeredEmployees, String jobNumber, String jobDescription);

        void setHeader(String jobNumber, String jobDescription);

        void doOffer(int scheduleDetailsId, DateTime scheduleWorkDate, String notes, ArrayList<OfferedEmployee> offeredEmployees);
    }
}
