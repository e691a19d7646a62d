/*
 * Lists action items for one OfferStatusFilter mode, optionally narrowed to one job number, from
 * the local content provider. onCreate reads the arguments. onActivityCreated then asks the model
 * for fresh items, builds the adapter and starts the loader whose id matches the mode.
 * onCreateLoader joins the mode's query, an optional search filter that doFilter passes in the
 * loader args, and the job clause. onLoadFinished hands the cursor to the adapter and logs a size
 * event for each mode. Tapping a row passes its rootID to the host activity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.adapter.ActionItemsAdapter;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IActionItemsModel;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.OfferStatusFilter;
import app.actions.PageType;
import app.actions.SizeBucket;

public class ActionItemsListFragment extends BasePagerListFragment<IActionItemsModel> implements
LoaderManager.LoaderCallbacks<Cursor> {

    public interface ActionItemListListener {
        void onActionItemSelected(int rootID);
    }

    /**
     * A null jobNumber lists items from every job; onCreate reads both values back.
     */
    public static ActionItemsListFragment newInstance(String jobNumber, OfferStatusFilter mode) {
        Bundle bundle = new Bundle();
        bundle.putString("job_number", jobNumber);
        bundle.putSerializable("mode", mode);
        ActionItemsListFragment fragment = new ActionItemsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private OfferStatusFilter mMode;
    private ActionItemsAdapter mActionItemsAdapter;
    private ActionItemListListener mActionItemListListener;
    private String mJobNumber;
    /**
     * One loader id per mode, so onLoadFinished can pick the analytics event from the loader id
     * alone.
     */
    private final int MY_LOADER = 100;
    private final int OPEN_LOADER = 101;
    private final int CLOSED_LOADER = 102;

    public ActionItemsListFragment() {
    }

    @Override
    public int callModel() {
        // The request id goes to the base class as a started service call and is also returned to
        // the caller.
        int requestID = getModel().getActionItems(mMode);
        notifyServiceCallStarted(requestID);
        return requestID;
    }

    @Override
    public void doFilter(String searchTerm) {
        // Builds a search selection over these columns; its bundle comes back as args in
        // onCreateLoader.
        QuerySelection qsQuerySelection = QuerySelection.createSearch(searchTerm, new String[]{
                "typeName",
                "searchableactionitemdate",
                "rootID",
                "statusDescription",
                "description",
                "createdTimeZone",
                "jobName",
                "jobNumber"});

        // Loader id 1 matches none of the mode ids, so filtered results refresh the adapter but
        // log no analytics event.
        getLoaderManager().restartLoader(1,
                qsQuerySelection.toBundle(), this);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate, which has already set mMode from the arguments.
        callModel();

        // Without a job number the adapter is set up for the main landing page; with one, for the
        // job landing page.
        if(mJobNumber == null){
            mActionItemsAdapter = new ActionItemsAdapter(getActivity(), null, 0, mMode,
                    ToolKit.ScreenNavigation.List,PageType.MAIN_LANDING_PAGE );
        }else{
            mActionItemsAdapter = new ActionItemsAdapter(getActivity(), null, 0, mMode,
                    ToolKit.ScreenNavigation.List,PageType.JOB_LANDING_PAGE );
        }
        mActionItemsAdapter.setDisplayHeaders(false);
        setListAdapter(mActionItemsAdapter);
        getListView().setTextFilterEnabled(true);
        // A mode other than these three starts no loader here.
        if (mMode == OfferStatusFilter.MY) {
            getLoaderManager().initLoader(MY_LOADER, null, this);
        } else if (mMode == OfferStatusFilter.OPEN) {
            getLoaderManager().initLoader(OPEN_LOADER, null, this);
        } else if (mMode == OfferStatusFilter.CLOSED) {
            getLoaderManager().initLoader(CLOSED_LOADER, null, this);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ActionItemListListener, which receives the tapped row's
            // rootID.
            mActionItemListListener = (ActionItemListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ActionItem ListFragment.Callbacks");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = (OfferStatusFilter) getArguments().getSerializable("mode");
        mJobNumber = getArguments().getString("job_number", null);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Each clause and its args are appended in the same order. For example, mode selection S
        // with filter F and a job gives "S AND (F) AND (jobNumber= ?)" with args in mode, filter,
        // job order, so the placeholders line up.
        QuerySelection qsQuerySelection = mMode.buildQuery();
        if (args != null) {
            QuerySelection qsFilter = QuerySelection.fromBundle(args);
            qsQuerySelection.selection = qsQuerySelection.selection + " AND ("
                    + qsFilter.selection + ")";
            qsQuerySelection.addArgs(qsFilter.selectionArgs);
        }
        if (mJobNumber != null) {
            qsQuerySelection.selection = qsQuerySelection.selection
                    + " AND (jobNumber= ?)";
            qsQuerySelection.addArg(mJobNumber);
        }
        Loader<Cursor> loader = new CursorLoader(getActivity(),
                EHubContract.ActionItems.contentUri, null, qsQuerySelection.selection,
                qsQuerySelection.selectionArgs,
                "jobName, jobNumber, created");

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.list, container,
                false);
    }

    @Override
    public void onListItemClick(ListView listView, View actionItemView, int position, long id) {
        // The list row is the adapter's cursor moved to this position, so the column read comes
        // from the tapped row.
        CursorWrapper theCursor = (CursorWrapper) listView.getItemAtPosition(position);

        int rootID = theCursor.getInt(theCursor.getColumnIndex("rootID"));
        mActionItemListListener.onActionItemSelected(rootID);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter exists only after onActivityCreated, hence the null check.
        if (mActionItemsAdapter != null) {
            mActionItemsAdapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mActionItemsAdapter.swapCursor(data);
        // The count goes into the event both as a SizeBucket.M range label and as the raw value.
        final int count = data.getCount();

        if (loader.getId() == MY_LOADER) {
          AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.ACTION_ITEMS_MY,
                    SizeBucket.M.rangeLabel(count), (long) count);
        } else if (loader.getId() == OPEN_LOADER) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.ACTION_ITEMS_OPEN,
                    SizeBucket.M.rangeLabel(count), (long) count);
        } else if (loader.getId() == CLOSED_LOADER) {
            AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.ACTION_ITEMS_CLOSED,
                    SizeBucket.M.rangeLabel(count), (long) count);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the layout's empty-state views to the base class.
        setNoResultsView(view.findViewById(R.id.emptyList));
        setEmptyTextView((TextView) view.findViewById(R.id.tvEmptyText));
    }
}
