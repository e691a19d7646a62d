/*
 * Lists dashboard items whose moduleType is 1 from the DashboardItems content URI with no sort
 * order, and keeps them in step with the server through the injected model. A refresh or job
 * filter change requests messages and stores the request id. When the matching response holds a
 * non-empty JSON array, the loader is reloaded while keeping the text filter, and an empty array
 * sets the no-results text. Text filtering restarts the same loader with a description search tied
 * to moduleType 1. Each finished load swaps the cursor into the adapter and logs an analytics
 * event with the row count.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import app.actions.ApiAction;
import app.actions.SizeBucket;
import com.wellavel.ehub.adapter.DashBoardItemsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.interfaces.IJobFilterable;
import com.wellavel.ehub.model.IDashBoardModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;

public class DashBoardMessageFragment extends BasePagerListFragment<IDashBoardModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, IJobFilterable {


    /**
     * The same id is used by initLoader, restartLoader, reloadKeepingFilter and the check in
     * onLoadFinished.
     */
    private int MESSAGE_LOADER = 10;
    private DashBoardItemsAdapter mDashBoardItemSAdapter;
    /**
     * Holds the newest request id from callModel or refresh, and onRequestFinished handles only
     * that one.
     */
    private int mRefreshRequestId;


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Ignores loads finished by any other loader id.
        if (cursorLoader.getId() != MESSAGE_LOADER)
            return;

        mDashBoardItemSAdapter.swapCursor(cursor);
        // The no-results text replaces the loading text only when no service call is running.
        if (!serviceInProgress) {
            setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsMessages)));
        }
        int localSize = cursor.getCount();

        // Logs the by-job event when a job number is set, with the row count as a bucket label and
        // as a raw value.
        boolean byJob = ToolKit.isValidStringCheck(mJobNumber);
        AnalyticsManager.getInstance(getActivity()).logEvent(byJob ? AnalyticsEvent.DASHBOARD_MESSAGES_BY_JOB
                        : AnalyticsEvent.DASHBOARD_MESSAGES, SizeBucket.XS.rangeLabel(localSize),
                (long) localSize);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mDashBoardItemSAdapter.swapCursor(null);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection;
        if (args != null) {
            // A bundle is doFilter's search. initLoader passes null, which selects all moduleType
            // 1 rows.
            selection = QuerySelection.fromBundle(args);
        } else {
            selection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(1)});
        }

        // The null sort order leaves row order to the content provider, unlike the other dashboard
        // lists, which sort by description.
        return new CursorLoader(getActivity(), EHubContract.DashboardItems.CONTENT_URI, null,
                selection.selection, selection.selectionArgs, null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("dashboard_message_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The 1 must match the moduleType in onCreateLoader and doFilter.
        mDashBoardItemSAdapter = new DashBoardItemsAdapter(getActivity(), null, 0, 1);
        mDashBoardItemSAdapter.setDisplayHeaders(false);
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        setListAdapter(mDashBoardItemSAdapter);

        // Started after the adapter is set, since onLoadFinished writes into it.
        getLoaderManager().initLoader(MESSAGE_LOADER, null, this);
    }

    @Override
    public void onJobFilter(String jobNumber, String description) {
        // Refreshes only when a non-null job number differs from the current one.
        if (jobNumber != null && !jobNumber.equals(mJobNumber)) {
            mJobNumber = jobNumber;
            refresh();
        }
    }


    @Override
    public int callModel() {
        // The returned id is kept for the match in onRequestFinished.
        int requestId = getModel().getDashBoardMessages(mJobNumber);
        setEmptyTextValue(getString(R.string.loading));
        notifyServiceCallStarted(requestId);
        mRefreshRequestId = requestId;
        return requestId;
    }


    @Override
    protected void injectComponent(ModelComponent dbc) {
        dbc.inject(this);
    }

    @Override
    public void doFilter(String filter) {
        QuerySelection query = QuerySelection.createSearch(filter, new String[]{"description"});
        // Restricts the search on description to moduleType 1 rows.
        query.andEquals("moduleType", String.valueOf(1));
        getLoaderManager().restartLoader(MESSAGE_LOADER, query.toBundle(), this);
    }

    @Override
    public int refresh() {
        // Stores the base refresh's id as the response to handle.
        int requestId = super.refresh();
        mRefreshRequestId = requestId;
        return requestId;
    }

    @Override
    public void onRequestFinished(int reqType, int statusCode, Response response, Request request,
                                  ApiAction action) {
        // Responses from other or older requests are skipped entirely.
        if (reqType == mRefreshRequestId) {
            super.onRequestFinished(reqType, statusCode, response, request, action);

            String body = response.getBody();
            // Returns before parsing when the body fails ToolKit.isValidStringCheck.
            if (!ToolKit.isValidStringCheck(body))
                return;

            try {
                // An empty array sets the no-results text, and a non-empty one reloads
                // MESSAGE_LOADER while keeping the filter. A JSONException is only logged.
                JSONArray array = new JSONArray(body);

                if (array.length() <= 0) {
                    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsMessages)));
                } else {
                    reloadKeepingFilter(MESSAGE_LOADER, this);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
