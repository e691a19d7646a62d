package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TimekeepingRecordAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.user.UserManager;

import org.joda.time.DateTime;

import app.actions.TargetType;

/**
 * The timekeeping records of the filter's date range, grouped by job or by employee. A supervisor
 * gets every record of the range, an employee only their own.
 */
public class TimekeepingRecordListFragment extends BaseListFragment<ITimekeepingModel>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int RECORDS_LOADER_ID = 71;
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
    private TimekeepingRecordAdapter mAdapter;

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
        mListener = (TimekeepingRecordListListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new TimekeepingRecordAdapter(getActivity(), null, 0);
        mAdapter.setMode(mListener.getMode());
        mAdapter.setDisplayHeaders(true);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(RECORDS_LOADER_ID, null, this);
    }

    @Override
    public int callModel() {
        if (UserManager.getUser().getIsSupervisor()) {
            return getModel().getTimekeepingRecords(mListener.getStartDate().toDate(), mListener.getEndDate().toDate());
        }
        return getModel().getTimekeepingRecordsForEmployee(mListener.getStartDate().toDate(),
                mListener.getEndDate().toDate(), UserManager.getUser().getUserName());
    }

    @Override
    public void doFilter(String filter) {
        Bundle args = new Bundle();
        args.putString("search", filter);
        getLoaderManager().restartLoader(RECORDS_LOADER_ID, args, this);
    }

    /** The filter changed: the stored rows are shown again and the server asked for the range. */
    public void filterChanged() {
        mAdapter.setMode(mListener.getMode());
        getLoaderManager().restartLoader(RECORDS_LOADER_ID, null, this);
        refresh();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection = mListener.getFilterSelection();
        String where = selection == null ? null : selection.selection;
        String[] whereArgs = selection == null ? null : selection.selectionArgs;
        String search = args == null ? null : args.getString("search");
        if (search != null && search.length() > 0) {
            QuerySelection searchSelection = QuerySelection.createSearch(search, SEARCH_COLUMNS);
            where = where == null ? searchSelection.selection : "(" + where + ") AND (" + searchSelection.selection + ")";
            whereArgs = concat(whereArgs, searchSelection.selectionArgs);
        }
        return new CursorLoader(getActivity(), EHubContract.TimekeepingRecord2.contentUri, null, where, whereArgs,
                mListener.getFilterSortOrder());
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
        mListener.onTimekeepingRecordSelected(cursor.getInt(cursor.getColumnIndex("_id")));
    }

    private static String[] concat(String[] first, String[] second) {
        if (first == null) {
            return second;
        }
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
