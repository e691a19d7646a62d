/*
 * Lists checkpoint lookups read from the content provider, grouped under subheaders, and lets the
 * user open one or refresh through the model. onActivityCreated reads the job number and mode set
 * by newInstance, builds the item view-model factory and starts the loader; each result is mapped
 * to CheckpointLookup entities and put in a new adapter with the rows where the grouping column
 * changes. A successful lookup request restarts the loader, and doFilter restarts it with a search
 * selection in the loader arguments. Selections go to the host, which must implement
 * CheckpointListener.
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

import com.wellavel.ehub.adapter.CheckpointLookupRecyclerAdapter;
import com.wellavel.ehub.adapter.GenericRecyclerViewAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.CheckpointLookup;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateFormat2;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.viewmodel.CheckpointItemViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;
import app.actions.LandingPageState;
import app.actions.SizeBucket;

/**
 * A Fragment that shows a list of Area Checklists filtered by a Job if one is provided
 */
public class CheckpointListFragment extends BaseRecyclerFragment2<GenericRecyclerViewAdapter<CheckpointLookup>, ICheckpointModel> implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener, CheckpointLookupRecyclerAdapter.CheckpointLookupRecyclerAdapterListener {

    // Data
    private final int LOADER_ID = 3;
    /**
     * Stays null when no job number was given; it filters the query in WITH_JOB_NUMBER mode and in
     * doFilter, and is passed to every lookup fetch.
     */
    private String mJobNumber = null;
    /**
     * Chooses the query, sort order, grouping column and analytics event.
     */
    private LandingPageState mMode;

    // Services
    private int mGetCheckpointLookupServiceId;

    // Listeners
    private CheckpointListener cpListener;
    /**
     * Kept from the latest refresh call and told the outcome of each finished lookup request.
     */
    private RefreshListener mRefreshListener;
    /**
     * Built once in onActivityCreated and reused by every adapter onLoadFinished creates.
     */
    CheckpointItemViewModel.CheckpointItemFactory mLookupVMFactory;

    /**
     * The framework re-creates fragments through this no-argument constructor, restoring the
     * arguments bundle, so state travels only in arguments.
     */
    public CheckpointListFragment() {
    }

    /**
     * Creates a new list fragment for the specified Job
     */
    public static CheckpointListFragment newInstance(String jobNumber, LandingPageState mode) {
        final CheckpointListFragment fragment = new CheckpointListFragment();

        final Bundle args = new Bundle();
        args.putString("job_number", jobNumber);
        args.putSerializable("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mJobNumber = getArguments().getString("job_number");
        mMode = (LandingPageState) getArguments().getSerializable("mode");
        boolean isMainPage = (mMode == LandingPageState.MAIN_LANDING_PAGE);

        mLookupVMFactory = new CheckpointItemViewModel.CheckpointItemFactory(new DateFormat2(getActivity()), mMode, false, new CheckpointItemViewModel.CheckpointSelectionListener() {
            @Override
            public void onCheckPointSelected(int id, String checkpointName, String jobNumber) {
                CheckpointListFragment.this.onCheckpointSelected(id, checkpointName, jobNumber);
            }
        });


        // Holds no data or headers, so the list is empty until the first load finishes.
        final GenericRecyclerViewAdapter<CheckpointLookup> adapter = new GenericRecyclerViewAdapter<>(
                null, mLookupVMFactory, R.layout.recycler_list_item_generic, R.layout.recycler_list_subheader, null, true);

        setAdapter(adapter);

        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            cpListener = (CheckpointListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement CheckpointListFragment.Callbacks");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_list, container, false);
    }

    /**
     * Non-null args come only from doFilter and carry both selection and sort order. Otherwise
     * WITH_JOB_NUMBER filters by job number and every other mode shows rows with status In
     * Progress. Each sort order leads with the column getHeaderPositions groups on, so equal
     * values form contiguous runs.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String sortOrder;
        QuerySelection selection = new QuerySelection();
        if (args != null) {
            selection = QuerySelection.fromBundle(args);
            sortOrder = args.getString("sortOrder");
        }
        else if (mMode == LandingPageState.WITH_JOB_NUMBER) {
            selection.selection = "jobNumber = ?";
            selection.addArg(mJobNumber);
            sortOrder = "templateDescription,performedDate DESC, performedTime ASC, lookupID";
        } else {
            selection.selection = "status = ?";
            selection.addArg("In Progress");
            sortOrder = "jobName,templateDescription, performedDate DESC, performedTime ASC, lookupID";
        }

        return new CursorLoader(getActivity(), EHubContract.CheckpointLookup2.CONTENT_URI, null, selection.selection, selection.selectionArgs, sortOrder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns each row index where the grouping column differs from the row before: jobName for
     * main and in-progress modes, templateDescription with a job number. Comparison starts from
     * the empty string, so row 0 is a header unless its value is empty, and every null starts a
     * new header. Example: A, A, B, null, null gives [0, 2, 3, 4]. The cursor's position is
     * restored afterwards; an empty cursor gives an empty list.
     */
    public List<Integer> getHeaderPositions(Cursor cursor) {
        String index = "";
        if (mMode == LandingPageState.MAIN_LANDING_PAGE || mMode == LandingPageState.IN_PROGRESS) {
            index = "jobName";
        }
        else if (mMode == LandingPageState.WITH_JOB_NUMBER) {
            index = "templateDescription";
        }

        String previousValue = "";
        String currentValue;
        List<Integer> positions = new ArrayList<>();
        int currentLocation = cursor.getPosition();

        for (int i = 0 ; i < cursor.getCount() ; i++) {
            cursor.moveToPosition(i);
            currentValue = cursor.getString(cursor.getColumnIndex(index));
            if (currentValue == null || !currentValue.equals(previousValue)) {
                positions.add(i);
                previousValue = currentValue;
            }
        }

        cursor.moveToPosition(currentLocation);
        return positions;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() != LOADER_ID) { return; }

        // The cursor is rewound before mapping and again before header detection, so neither pass
        // depends on where the other left it.
        data.moveToFirst();
        List<CheckpointLookup> cslList = EntityMapper.getAllEntities(data, CheckpointLookup.class);
        data.moveToFirst();

        List<Integer> positions = (getHeaderPositions(data));
        List<Integer> comparePositions = new ArrayList<>(positions);
        Collections.sort(comparePositions);

        // Each load builds a new adapter rather than updating the old one.
        final GenericRecyclerViewAdapter<CheckpointLookup> adapter = new GenericRecyclerViewAdapter<>(
                cslList, mLookupVMFactory, R.layout.recycler_list_item_generic, R.layout.recycler_list_subheader, comparePositions, true);
        setAdapter(adapter);

        // Only in-progress and job modes log the count, with range labels from the M and L size
        // buckets.
        int numItems = cslList.size();
        if (mMode == LandingPageState.IN_PROGRESS) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.CHECKPOINTS_IN_PROGRESS, SizeBucket.M.rangeLabel(numItems), (long) numItems);
        }
        else if (mMode == LandingPageState.WITH_JOB_NUMBER) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.CHECKPOINTS_JOB, SizeBucket.L.rangeLabel(numItems), (long) numItems);
        }

        // The empty view is shown when a load returns no rows and hidden again when a later load
        // returns rows.
        if (cslList.isEmpty()) {
            getView().findViewById(R.id.emptyList).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.emptyList).setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to release: the adapters hold mapped entity lists, not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }


    public interface CheckpointListener {
        public void onCheckPointSelected(int checkpointId, String checkpointDescription, String jobNumber);
    }

    @Override
    public void onCheckpointSelected(int checkpointId, String checkpointDescription, String jobNumber) {
        cpListener.onCheckPointSelected(checkpointId, checkpointDescription, jobNumber);
    }

    @Override
    protected int refresh(RefreshListener listener) {
        // Returns the model's request id for the lookup fetch and keeps the listener for
        // onRequestFinished.
        mRefreshListener = listener;
        mGetCheckpointLookupServiceId = getModel().getCheckpointLookups(mJobNumber, null);
        return mGetCheckpointLookupServiceId;
    }

    @Override
    public void onRefresh() {
        // callModel starts the same fetch as refresh but updates neither the stored listener nor
        // the request id.
        super.onRefresh();
        callModel();
    }

    /**
     * Matches requests by action, not by request id. A resultCode of -1 is failure and skips the
     * reload; any other code restarts the loader with null args, which drops an active doFilter
     * search: after doFilter, a successful refresh reruns the unfiltered mode query.
     */
    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        if (action != ApiAction.ACTION_GET_CHECKPOINT_LOOKUP) { return; }

        boolean success = true;
        if (resultCode == -1) {
            success = false;
        }
        else {
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        }

        // Null until refresh has stored a listener.
        if (mRefreshListener != null) {
            mRefreshListener.onRefreshComplete(success);
        }
    }

    public int callModel() {
        return getModel().getCheckpointLookups(mJobNumber, null);
    }

    @Override
    public void doFilter(String str) {
        // Builds a search across these columns, narrows it to the job number when one is valid and
        // to In Progress status in main and in-progress modes, and sends selection and sort order
        // through the loader bundle to onCreateLoader.
        QuerySelection selection = QuerySelection.createSearch(str, new String[]{"templateDescription", "lookupID", "status",
                                    "jobName", "jobNumber", "employeeName", "employeeNumber"});

        String sortOrder;
        if (ToolKit.isValidStringCheck(mJobNumber)) {
            selection.andEquals("jobNumber", mJobNumber);
        }
        if (mMode == LandingPageState.IN_PROGRESS || mMode == LandingPageState.MAIN_LANDING_PAGE) {
            selection.andEquals("status", "In Progress");
            sortOrder = "jobName,templateDescription, performedDate DESC, performedTime ASC, lookupID";
        }
        else {
            sortOrder = "templateDescription,performedDate DESC, performedTime ASC, lookupID";
        }
        Bundle bundle = selection.toBundle();
        bundle.putString("sortOrder", sortOrder);
        getLoaderManager().restartLoader(LOADER_ID, bundle, this);
    }

    @Override
    protected void injectComponent(final ModelComponent component) {
        component.inject(this);
    }

}
