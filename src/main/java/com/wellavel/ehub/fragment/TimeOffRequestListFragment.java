/*
 * Lists an employee's time-off requests with an adapter that also needs a map of absence reasons.
 * callModel asks the model for absence reasons and for requests from 30 days back to 365 days
 * ahead. When the absence-reason request finishes, onRequestFinished starts the reasons loader.
 * Its rows become an id-to-description map for the adapter, and only then does the list loader
 * start. Taps on a row or on the add button go to the host through TimeOffRequestListListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.adapter.TimeOffRequestListAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITimeOffRequestModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.ToolKit;

import java.util.HashMap;

import app.actions.ApiAction;
import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

public class TimeOffRequestListFragment extends BaseListFragment<ITimeOffRequestModel> implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Id of the absence-reasons loader. The list loader uses the literal id 1 in both
     * onCreateLoader and onLoadFinished.
     */
    private static final int CHANGE_REASONS_LOADER_ID = 3;
    private TimeOffRequestListListener mListener;
    private TimeOffRequestListAdapter mTimeOffRequestListAdapter;

    /**
     * Callback when loaders complete
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case 1:
                // The adapter takes over the list cursor. onLoaderReset swaps in null when the
                // loader is reset.
                this.mTimeOffRequestListAdapter.swapCursor(cursor);
                break;

            case CHANGE_REASONS_LOADER_ID:
                setupChangeReasons(cursor);
                break;
        }
    }

    /**
     * Create a new instance of the class
     *
     * @param employeeNumber Employee number to request time off for.
     */
    public static TimeOffRequestListFragment getInstance(String employeeNumber, String employeeName) {
        // The employee number filters the list loader and decides whether the add button appears.
        // The name is stored here but never read in this class.
        Bundle args = new Bundle();
        args.putString("employee_number", employeeNumber);
        args.putString("employee_name",employeeName);


        TimeOffRequestListFragment fragment = new TimeOffRequestListFragment();


        fragment.setArguments(args);

        return fragment;
    }

    private void setupAddFab() {

        View button = this.getView().findViewById(R.id.fabAdd);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Passes -1 and zeros to the host to mark a new request rather than an existing
                // one.
                mListener.onFabClick(-1, 0, 0, 0, 0);
            }
        });

    }

    private void setupChangeReasons(Cursor cursor) {
        HashMap<Integer, String> changeReasons = new HashMap<>();
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // Reads each row through a CursorWrapper cast into a map keyed by reason ID. A
            // repeated ID keeps the last description.
            CursorWrapper cw = (CursorWrapper) cursor;
            int id = cw.getInt(cw.getColumnIndex("ID"));
            String description = cw.getString(cw.getColumnIndex("Description"));
            changeReasons.put(id, description);
            cursor.moveToNext();
        }

        this.mTimeOffRequestListAdapter.setChangeReasons(changeReasons);

        // The list loader starts only after the reasons are set, so the adapter has them before
        // any rows bind. initLoader reuses the loader if this runs again.
        getLoaderManager().initLoader(1, null, this);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public int callModel() {
        // Absence reasons are requested first, and their completion drives the loader chain in
        // onRequestFinished.
        getModel().getAbsenceReasons(0);
        String employeeNumber = getArguments().getString("employee_number");
        DateTime timeNow = new DateTime();
        //Request last 30 days + 1 year of data
        return getModel().getTimeOffRequests(employeeNumber, timeNow.minusDays(30), timeNow.plusDays(365), -1);
    }

    @Override
    public void doFilter(String filterString) {

    }

    /**
     * Lets the model component inject the model into this fragment.
     */
    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        this.mTimeOffRequestListAdapter = new TimeOffRequestListAdapter(getActivity(), null, 0);
        this.mTimeOffRequestListAdapter.setDisplayHeaders(false);
        getListView().setTextFilterEnabled(true);
        this.setListAdapter(mTimeOffRequestListAdapter);
        this.setNoResultsView(getView().findViewById(R.id.emptyList));
        this.setEmptyTextView((TextView) getView().findViewById(R.id.tvEmptyText));
        this.setEmptyTextValue(this.getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsHourlyBenefits)));

        String employeeNumber = getArguments().getString("employee_number");
        // The add button appears only when the signed-in user's user name equals the employee
        // number, meaning the user is viewing their own list.
        if (UserManager.getUser().getUserName().contentEquals(employeeNumber)) {
            setupAddFab();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            this.mListener = (TimeOffRequestListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TimeOffRequestListListener");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader loader;

        switch (id) {
            case CHANGE_REASONS_LOADER_ID:
                loader = new CursorLoader(getActivity(),
                        EHubContract.AbsenceReasons.contentUri,
                        null,
                        null,
                        null,
                        null);
                break;

            case 1:
                // Filters on EmployeeNumber and returns newest WorkDate first.
                String[] parameters=new String[]{getArguments().getString("employee_number")};

                loader = new CursorLoader(getActivity(),
                        EHubContract.TimeOffRequestListGroupBy.contentUri,
                        null,
                        "EmployeeNumber = ?",
                        parameters,
                        "WorkDate DESC");
                break;
            default:
                loader = null;
        }

        return (loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        MenuItem item = menu.findItem(R.id.menu_search);
        item.setVisible(false);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        // Copies the request's id, permission flags, employee number and creator from the tapped
        // row and hands them to the host.
        CursorWrapper cw = (CursorWrapper) l.getItemAtPosition(position);
        int timeOffRequestId = cw.getInt(cw.getColumnIndex("TimeOffRequestID"));
        int canCancel = cw.getInt(cw.getColumnIndex("CanCancel"));
        int canUpdate = cw.getInt(cw.getColumnIndex("CanUpdate"));
        int employeeNumber = cw.getInt(cw.getColumnIndex("EmployeeNumber"));
        int createdBy = cw.getInt(cw.getColumnIndex("CreatedBy"));

        mListener.onFabClick(timeOffRequestId, canCancel, canUpdate, employeeNumber, createdBy);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        this.mTimeOffRequestListAdapter.swapCursor(null);
    }

    @Override
    public void onRequestFinished(int urlResourceId, int status, Response response, Request request, ApiAction action) {
        // Progress is stopped before the status check, so a failed call (status -1) still clears
        // it.
        ToolKit.stopprogess();
        if (status == -1) {
            return;
        }
        switch (action) {
            case ACTION_GET_ABSENCE_REASONS:
                // The reasons loader is created only after the model reports absence reasons as
                // fetched, so it reads the freshly stored rows.
                getLoaderManager().initLoader(CHANGE_REASONS_LOADER_ID, null, this);
                break;
            default:
                break;
        }
    }

    public interface TimeOffRequestListListener {
        void onFabClick(int timeOffRequestId, int canCancel, int canUpdate, int employeeNumber, int createdBy);
    }

}
