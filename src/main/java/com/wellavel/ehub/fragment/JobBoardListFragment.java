/*
 * Lists job board shifts from JobBoardSchedules in a JobBoardListAdapter through the loader with
 * id SCHEDULE. The first load has no arguments. doFilter restarts that loader with a text search
 * over four columns, narrowed to mJobNumber when it is set. A tapped row is mapped to a
 * JobBoardSchedule and handed to the hosting activity, which must implement JobBoardListListener
 * or attaching fails. callModel asks the model to fetch shifts for the signed-in user's name. A
 * successful result for request 1 shows a toast and refreshes the list.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.wellavel.ehub.adapter.FragmentTabAdapter;
import com.wellavel.ehub.adapter.JobBoardListAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.model.IJobBoardSchedulesModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ScheduleType;

public class JobBoardListFragment extends BasePagerListFragment<IJobBoardSchedulesModel>
        implements LoaderManager.LoaderCallbacks<Cursor>, FragmentTabAdapter.TabPageListener {

    private JobBoardListAdapter mAdapter;

    /**
     * SCHEDULE is the loader id used for both the initial and the filtered load; JOB_BOARD_OPEN is
     * the default mode.
     */
    final public static int SCHEDULE = 1;
    private int mJobBoardMode;
    final public static int JOB_BOARD_OPEN = 0;
    private ScheduleType mScheduleMode;
    private JobBoardListListener mListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newInstance puts no "mode" key in the arguments, so fragments created through it get
        // JOB_BOARD_OPEN (0).
        mJobBoardMode = getArguments().getInt("mode", JobBoardListFragment.JOB_BOARD_OPEN);
        getListView().setTextFilterEnabled(false);
        getListView().setFastScrollEnabled(true);
        // The adapter starts with no cursor; onLoadFinished supplies one.
        mAdapter = new JobBoardListAdapter(getActivity(), null, 0, false);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(SCHEDULE, null, this); //1 is always used for this list
        // Also set in onViewCreated; both calls point at the same emptyList view.
        setNoResultsView(getView().findViewById(R.id.emptyList));
    }

    public static JobBoardListFragment newInstance() {
        JobBoardListFragment f = new JobBoardListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoResultsView(view.findViewById(R.id.emptyList));
    }


    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    public void configureToolbarText() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int callModel() {
        return getModel().getJobBoardShifts(UserManager.getUser().getUserName());
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        configureToolbarText();
    }


    public interface JobBoardListListener {
        void onScheduleSelected(JobBoardSchedule s);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With null args (the initial load) a default QuerySelection is used; a filter passes its
        // selection as a bundle.
        QuerySelection query = new QuerySelection();
        if (args != null) {
            query = QuerySelection.fromBundle(args);
        }
        CursorLoader c = new CursorLoader(getActivity()
                , EHubContract.JobBoardSchedules.CONTENT_URI
                , null
                , query.selection
                , query.selectionArgs
                , "workDate ASC, intime ASC, jobNumber ASC, postdescription"
        );
        return c;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets, so the list does not keep using the
        // old cursor.
        mAdapter.swapCursor(null);
    }

    @Override
    public void doFilter(String constraint) {
        // Builds a search on the constraint over job number, job and post descriptions, and the
        // searchable date column.
        QuerySelection query = QuerySelection.createSearch(constraint,
                new String[]{
                        "jobNumber"
                        , "jobdescription"
                        , "postdescription"
                        , "searchableDate"
                }
        );
        // The array is copied into a list because its length is fixed and a job-number argument
        // may be appended.
        List<String> selectionArgs = new ArrayList<>();
        for (int i = 0; i < query.selectionArgs.length; i++) {
            selectionArgs.add(query.selectionArgs[i]);
        }
        // Example: a search selection with 4 args plus job number "J1" gets " AND jobNumber = ?"
        // appended and "J1" as its 5th arg.
        if (ToolKit.isValidStringCheck(mJobNumber)) {
            query.selection = query.selection + " AND jobNumber = ?";
            selectionArgs.add(mJobNumber);
        }
        query.selectionArgs = selectionArgs.toArray(new String[0]);
        // Restarting, rather than initLoader, makes onCreateLoader run again with the new bundle.
        getLoaderManager().restartLoader(SCHEDULE, query.toBundle(), this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement JobBoardListListener; otherwise attaching throws
            // with a message naming the activity.
            mListener = (JobBoardListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement JobBoardListListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; data must be non-null here, and the toast
        // falls back to the claim confirmation text if it has no "ToastMessage" extra.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            Toast.makeText(getContext(),
                    data.getIntExtra(
                            "ToastMessage",
                            R.string.job_board_claim_shift_confirmation), Toast.LENGTH_SHORT
            ).show();
            refresh();
        }
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list item at this position is the cursor itself, positioned on the tapped row, so it
        // can be mapped straight to an entity.
        CursorWrapper c = (CursorWrapper) l.getItemAtPosition(position);
        mListener.onScheduleSelected(EntityMapper.getEntity(c, JobBoardSchedule.class));
    }


}
