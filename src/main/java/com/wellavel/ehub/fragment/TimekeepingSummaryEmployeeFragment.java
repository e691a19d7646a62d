package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimeKeepingSummaryEmployeeAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITimekeepingModel;

import java.util.Date;

/**
 * Every employee's hours of a pay week; a tapped employee opens their
 * records.
 */
public class TimekeepingSummaryEmployeeFragment extends BaseListFragment<ITimekeepingModel>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int EMPLOYEE_SUMMARY_LOADER_ID = 73;

    public interface TimekeepingSummaryEmployeeListener {
        void onTimekeepingEmployeeSelected(Date weekStartDate, String employeeName, String employeeNumber);
    }

    private TimekeepingSummaryEmployeeListener mListener;
    private TimeKeepingSummaryEmployeeAdapter mAdapter;

    public static TimekeepingSummaryEmployeeFragment newInstance(Date weekStartDate) {
        TimekeepingSummaryEmployeeFragment fragment = new TimekeepingSummaryEmployeeFragment();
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
        mListener = (TimekeepingSummaryEmployeeListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new TimeKeepingSummaryEmployeeAdapter(getActivity(), null, 0);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(EMPLOYEE_SUMMARY_LOADER_ID, null, this);
    }

    @Override
    public int callModel() {
        return getModel().getTimekeepingEmployeeSummary(getWeekStartDate());
    }

    @Override
    public void doFilter(String filter) {
        Bundle args = new Bundle();
        args.putString("search", filter);
        getLoaderManager().restartLoader(EMPLOYEE_SUMMARY_LOADER_ID, args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String search = args == null ? null : args.getString("search");
        if (search != null && search.length() > 0) {
            QuerySelection selection = QuerySelection.createSearch(search, new String[]{"employeeName", "employeeNumber"});
            return new CursorLoader(getActivity(), EHubContract.TimekeepingSummaryEmployee.contentUri, null,
                    selection.selection, selection.selectionArgs, "employeeName");
        }
        return new CursorLoader(getActivity(), EHubContract.TimekeepingSummaryEmployee.contentUri, null, null, null, "employeeName");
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
        mListener.onTimekeepingEmployeeSelected(getWeekStartDate(), cursor.getString(cursor.getColumnIndex("employeeName")),
                cursor.getString(cursor.getColumnIndex("employeeNumber")));
    }
}
