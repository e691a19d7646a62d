/*
 * Lists dashboard items whose moduleType is 2 through a CursorLoader on the DashboardItems content
 * URI, ordered by event end date, then start date, then description. Job filter changes and
 * refreshes ask the injected model for events and keep the returned request id. Only the response
 * with that id is handled: its body is parsed as a JSON array, which either sets the no-results
 * text or reloads the loader while keeping the text filter. Text filtering restarts the same
 * loader with a description search limited to moduleType 2. Each finished load swaps the cursor
 * into the adapter and logs a sized analytics event.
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

public class DashBoardEventsFragment extends BasePagerListFragment<IDashBoardModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, IJobFilterable {

    /**
     * The same loader id is used by initLoader, restartLoader, reloadKeepingFilter and the id
     * check in onLoadFinished.
     */
    private static final int EVENTS_LOADER = 20;
    private DashBoardItemsAdapter mDashBoardItemSAdapter;
    /**
     * Holds the newest request id, written by callModel and refresh, and onRequestFinished acts
     * only when a finished request matches it.
     */
    private int mRefreshRequestId;


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Ignores loads finished by any other loader id.
        if (cursorLoader.getId() != EVENTS_LOADER)
            return;

        mDashBoardItemSAdapter.swapCursor(cursor);
        // Keeps the loading text set by callModel while a service call is still in progress.
        if (!serviceInProgress) {
            setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsEvents)));
        }
        int localSize = cursor.getCount();

        // Picks the by-job event when a job number is set, and logs the row count as a bucket
        // label and as a raw number.
        boolean byJob = ToolKit.isValidStringCheck(mJobNumber);
        AnalyticsManager.getInstance(getActivity()).logEvent(byJob ? AnalyticsEvent.DASHBOARD_EVENTS_BY_JOB
                        : AnalyticsEvent.DASHBOARD_EVENTS, SizeBucket.XS.rangeLabel(localSize),
                (long) localSize);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mDashBoardItemSAdapter.swapCursor(null);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection;
        // A bundle comes from doFilter. initLoader passes null, which selects all moduleType 2
        // rows without a search.
        if (args != null) {
            selection = QuerySelection.fromBundle(args);
        } else {
            selection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(2)});
        }
        // Events that end earliest come first, and ties fall back to start date and then to
        // localized description order.
        String orderBy = "eventEndDate ASC, eventStartDate ASC, description COLLATE LOCALIZED ";
        return new CursorLoader(getActivity(), EHubContract.DashboardItems.CONTENT_URI, null,
                selection.selection, selection.selectionArgs, orderBy);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("dashboard_event_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The 2 here must match the moduleType in onCreateLoader and doFilter.
        mDashBoardItemSAdapter = new DashBoardItemsAdapter(getActivity(), null, 0, 2);
        mDashBoardItemSAdapter.setDisplayHeaders(false);
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        setListAdapter(mDashBoardItemSAdapter);

        // Started only after the adapter exists, since onLoadFinished swaps cursors into it.
        getLoaderManager().initLoader(EVENTS_LOADER, null, this);
    }

    @Override
    public void onJobFilter(String jobNumber, String description) {
        // A null job number, or the current one, causes no refresh, which avoids repeated server
        // calls for the same job.
        if (jobNumber != null && !jobNumber.equals(mJobNumber)) {
            mJobNumber = jobNumber;
            refresh();
        }
    }

    @Override
    public int callModel() {
        // Its id is stored for the match in onRequestFinished.
        int requestId = getModel().getDashBoardEvents(mJobNumber);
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
        // Limits the description search to moduleType 2 rows.
        query.andEquals("moduleType", String.valueOf(2));
        getLoaderManager().restartLoader(EVENTS_LOADER, query.toBundle(), this);
    }

    @Override
    public int refresh() {
        // Keeps the base refresh's id as the one response this fragment will handle.
        int requestId = super.refresh();
        mRefreshRequestId = requestId;
        return requestId;
    }

    @Override
    public void onRequestFinished(int reqType, int statusCode, Response response, Request request,
                                  ApiAction action) {
        // Responses from older or unrelated requests are skipped, base handling included.
        if (reqType == mRefreshRequestId) {
            super.onRequestFinished(reqType, statusCode, response, request, action);

            String body = response.getBody();
            // A body that fails ToolKit.isValidStringCheck returns before any parsing or reload.
            if (!ToolKit.isValidStringCheck(body))
                return;

            try {
                // An empty array shows the no-results text, and a non-empty one reloads the loader
                // while keeping the filter.
                JSONArray array = new JSONArray(body);

                if (array.length() <= 0) {
                    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsEvents)));
                } else {
                    reloadKeepingFilter(EVENTS_LOADER, this);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            } finally {
                // The finally block reloads after every parse outcome, including an empty array, a
                // JSONException and the non-empty case that already reloaded above.
                reloadKeepingFilter(EVENTS_LOADER, this);
            }
        }
    }
}
