/*
 * Lists the job summary of one week. newInstance stores the week start in the arguments, callModel
 * asks the model for that week's job summary, and the loader reads the stored
 * TimekeepingSummaryJob rows, sorted by job description and searchable by description or number.
 * The host activity must implement TimekeepingSummaryJobListener, which receives the week with the
 * tapped job's description and number.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimekeepingSummaryJobAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;

import java.util.Date;

/**
 * Every job's hours of a pay week against its daily and project budgets; a tapped job opens its
 * records.
 */
public class TimekeepingSummaryJobFragment extends TimekeepingListFragment<TimekeepingSummaryJobAdapter> {

    private static final int JOB_SUMMARY_LOADER_ID = 72;

    public interface TimekeepingSummaryJobListener {
        void onTimekeepingItemSelected(Date weekStartDate, String job, String jobNumber);
    }

    private TimekeepingSummaryJobListener mListener;

    public TimekeepingSummaryJobFragment() {
        super(JOB_SUMMARY_LOADER_ID);
    }

    public static TimekeepingSummaryJobFragment newInstance(Date weekStartDate) {
        TimekeepingSummaryJobFragment fragment = new TimekeepingSummaryJobFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the week survives when the system recreates the fragment.
        args.putSerializable("weekStartDate", weekStartDate);
        fragment.setArguments(args);
        return fragment;
    }

    private Date getWeekStartDate() {
        // Throws NullPointerException if the fragment was not made through newInstance, since
        // there are then no arguments.
        return (Date) getArguments().getSerializable("weekStartDate");
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host lacks the listener interface.
        mListener = (TimekeepingSummaryJobListener) activity;
    }

    @Override
    protected TimekeepingSummaryJobAdapter createAdapter() {
        return new TimekeepingSummaryJobAdapter(getActivity(), null, 0);
    }

    @Override
    public int callModel() {
        return getModel().getTimekeepingJobSummary(getWeekStartDate());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null selection shows every stored job row, narrowed only by any search text.
        return createLoader(args, EHubContract.TimekeepingSummaryJob.contentUri, null, new String[]{"jobDescription", "jobNumber"}, "jobDescription");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        // The job description and number come from the tapped row's columns; the week comes from
        // the arguments.
        mListener.onTimekeepingItemSelected(getWeekStartDate(), cursor.getString(cursor.getColumnIndex("jobDescription")),
                cursor.getString(cursor.getColumnIndex("jobNumber")));
    }
}
