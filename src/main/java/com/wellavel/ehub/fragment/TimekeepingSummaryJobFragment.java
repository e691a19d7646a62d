package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimekeepingSummaryJobAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITimekeepingModel;

import java.util.Date;

/**
 * Every job's hours of a pay week against its daily and project budgets; a tapped job opens its
 * records.
 */
public class TimekeepingSummaryJobFragment extends BaseListFragment<ITimekeepingModel>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int JOB_SUMMARY_LOADER_ID = 72;

    public interface TimekeepingSummaryJobListener {
        void onTimekeepingItemSelected(Date weekStartDate, String job, String jobNumber);
    }

    private TimekeepingSummaryJobListener mListener;
    private TimekeepingSummaryJobAdapter mAdapter;

    public static TimekeepingSummaryJobFragment newInstance(Date weekStartDate) {
        TimekeepingSummaryJobFragment fragment = new TimekeepingSummaryJobFragment();
        Bundle args = new Bundle();
        args.putSerializable("weekStartDate", weekStartDate);
        fragment.setArguments(args);
        return fragment;
    }

    private Date getWeekStartDate() {
        return (Date) getArguments().getSerializable("weekStartDate");
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (TimekeepingSummaryJobListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new TimekeepingSummaryJobAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(JOB_SUMMARY_LOADER_ID, null, this);
    }

    @Override
    public int callModel() {
        return getModel().getTimekeepingJobSummary(getWeekStartDate());
    }

    @Override
    public void doFilter(String filter) {
        Bundle args = new Bundle();
        args.putString("search", filter);
        getLoaderManager().restartLoader(JOB_SUMMARY_LOADER_ID, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String search = args == null ? null : args.getString("search");
        if (search != null && search.length() > 0) {
            QuerySelection selection = QuerySelection.createSearch(search, new String[]{"jobDescription", "jobNumber"});
            return new CursorLoader(getActivity(), EHubContract.TimekeepingSummaryJob.contentUri, null,
                    selection.selection, selection.selectionArgs, "jobDescription");
        }
        return new CursorLoader(getActivity(), EHubContract.TimekeepingSummaryJob.contentUri, null, null, null, "jobDescription");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = (Cursor) mAdapter.getItem(position);
        mListener.onTimekeepingItemSelected(getWeekStartDate(), cursor.getString(cursor.getColumnIndex("jobDescription")),
                cursor.getString(cursor.getColumnIndex("jobNumber")));
    }
}
