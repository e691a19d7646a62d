/*
 * Lists the timekeeping records for the host's date range, filter selection and sort order. The
 * host's mode goes to an adapter that shows headers. The host activity must implement
 * TimekeepingRecordListListener: onAttach casts it, and every query, the mode and each tapped row
 * go through it. callModel asks the model for the whole range when the user is a supervisor, or
 * else only for the signed-in user's records. onCreateLoader reads the stored TimekeepingRecord2
 * rows.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimekeepingRecordAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.user.UserManager;

import org.joda.time.DateTime;

import app.actions.TargetType;

/**
 * The timekeeping records of the filter's date range, grouped by job or by employee. A supervisor
 * gets every record of the range, an employee only their own.
 */
public class TimekeepingRecordListFragment extends TimekeepingListFragment<TimekeepingRecordAdapter> {

    private static final int RECORDS_LOADER_ID = 71;
    /**
     * Columns the search text is matched in; createLoader builds the search clause over these
     * four.
     */
    private static final String[] SEARCH_COLUMNS = {"employeeName", "employeeNumber", "jobDescription", "jobNumber"};

    /** The host supplies the filter and opens a tapped record. */
    public interface TimekeepingRecordListListener {
        DateTime getStartDate();

        DateTime getEndDate();

        QuerySelection getFilterSelection();

        String getFilterSortOrder();

        TargetType getMode();

        void onTimekeepingRecordSelected(int timekeepingRecordDatabaseId);
    }

    private TimekeepingRecordListListener mListener;

    public TimekeepingRecordListFragment() {
        super(RECORDS_LOADER_ID);
    }

    public static TimekeepingRecordListFragment newInstance() {
        return new TimekeepingRecordListFragment();
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host doesn't implement the listener, so the mistake
        // shows up at attach and not at the first query.
        mListener = (TimekeepingRecordListListener) activity;
    }

    @Override
    protected TimekeepingRecordAdapter createAdapter() {
        TimekeepingRecordAdapter adapter = new TimekeepingRecordAdapter(getActivity(), null, 0);
        // The mode is copied in once at creation; filterChanged sets it again because the host's
        // mode can change later.
        adapter.setMode(mListener.getMode());
        adapter.setDisplayHeaders(true);
        return adapter;
    }

    @Override
    public int callModel() {
        // Both branches pass the host's DateTime bounds as java.util.Date; only the non-supervisor
        // call adds the user name.
        if (UserManager.getUser().getIsSupervisor()) {
            return getModel().getTimekeepingRecords(mListener.getStartDate().toDate(), mListener.getEndDate().toDate());
        }
        return getModel().getTimekeepingRecordsForEmployee(mListener.getStartDate().toDate(),
                mListener.getEndDate().toDate(), UserManager.getUser().getUserName());
    }

    /** The filter changed: the stored rows are shown again and the server asked for the range. */
    public void filterChanged() {
        // The mode is set before reload, so rows loaded for the new filter are drawn in the new
        // mode.
        mAdapter.setMode(mListener.getMode());
        // reload clears any search text and rebuilds the loader, so onCreateLoader reads the
        // host's new filter selection and sort order.
        reload();
        refresh();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // createLoader joins the host's filter selection with any search text and sorts by the
        // host's order.
        return createLoader(args, EHubContract.TimekeepingRecord2.contentUri, mListener.getFilterSelection(), SEARCH_COLUMNS,
                mListener.getFilterSortOrder());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The tapped row's "_id" column is passed on as the record's database id.
        mListener.onTimekeepingRecordSelected(cursor.getInt(cursor.getColumnIndex("_id")));
    }
}
