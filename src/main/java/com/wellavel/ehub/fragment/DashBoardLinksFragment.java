/*
 * Lists dashboard items whose moduleType is 4 from the DashboardItems content URI, sorted by
 * localized description, and opens a row's url in a browser when the row is tapped. A refresh or
 * job filter change calls the injected model for links and stores its request id. When the
 * matching response arrives, a non-empty JSON array reloads the loader while keeping the text
 * filter, and an empty array sets the no-results text. Text filtering restarts the same loader
 * with a description search bound to moduleType 4. Each finished load swaps the cursor into the
 * adapter and logs an analytics event with the row count.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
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
import com.wellavel.ehub.util.ActionInvoker;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;

public class DashBoardLinksFragment extends BasePagerListFragment<IDashBoardModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, IJobFilterable {

    /**
     * The same id is used by initLoader, restartLoader, reloadKeepingFilter and the check in
     * onLoadFinished.
     */
    private static final int LINKS_LOADER = 40;
    private DashBoardItemsAdapter mDashBoardItemSAdapter;
    /**
     * Holds the newest request id from callModel or refresh, and only that response is handled.
     */
    private int mRefreshRequestId;

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Drops loads finished by other loader ids.
        if (cursorLoader.getId() != LINKS_LOADER)
            return;

        mDashBoardItemSAdapter.swapCursor(cursor);
        // Keeps the loading text in place while serviceInProgress is set.
        if (!serviceInProgress) {
            setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsLinks)));
        }
        int localSize = cursor.getCount();

        // The event depends on whether a job number is set, and the count is logged as a range
        // label and as a raw value.
        boolean byJob = ToolKit.isValidStringCheck(mJobNumber);
        AnalyticsManager.getInstance(getActivity()).logEvent(byJob ? AnalyticsEvent.DASHBOARD_LINKS_BY_JOB
                        : AnalyticsEvent.DASHBOARD_LINKS, SizeBucket.XS.rangeLabel(localSize),
                (long) localSize);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mDashBoardItemSAdapter.swapCursor(null);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection;
        // A non-null bundle is doFilter's search. Null, as passed by initLoader, selects every
        // moduleType 4 row.
        if (args != null) {
            selection = QuerySelection.fromBundle(args);
        } else {
            selection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(4)});
        }
        String orderBy = "description COLLATE  LOCALIZED";
        return new CursorLoader(getActivity(), EHubContract.DashboardItems.CONTENT_URI, null,
                selection.selection, selection.selectionArgs, orderBy);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("dashboard_link_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The 4 must match the moduleType in onCreateLoader and doFilter.
        mDashBoardItemSAdapter = new DashBoardItemsAdapter(getActivity(), null, 0, 4);
        mDashBoardItemSAdapter.setDisplayHeaders(false);
        setListAdapter(mDashBoardItemSAdapter);
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);
        // Called after the adapter is set, because onLoadFinished swaps cursors into it.
        getLoaderManager().initLoader(LINKS_LOADER, null, this);
    }

    @Override
    public void onJobFilter(String jobNumber, String description) {
        // Skips the refresh when the job number is null or has not changed.
        if (jobNumber != null && !jobNumber.equals(mJobNumber)) {
            mJobNumber = jobNumber;
            refresh();
        }
    }


    @Override
    public int callModel() {
        // The returned id is what onRequestFinished compares against.
        int requestId = getModel().getDashBoardLinks(mJobNumber);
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
        // Keeps search results limited to moduleType 4 rows.
        query.andEquals("moduleType", String.valueOf(4));
        getLoaderManager().restartLoader(LINKS_LOADER, query.toBundle(), this);
    }

    @Override
    public int refresh() {
        // Records the base refresh's id for the response check.
        int requestId = super.refresh();
        mRefreshRequestId = requestId;
        return requestId;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Relies on the list item being a CursorWrapper already moved to the clicked row, so the
        // url column is read from that row.
        CursorWrapper c = (CursorWrapper) l.getItemAtPosition(position);
        String url = c.getString(c.getColumnIndex("url"));
        new ActionInvoker(getActivity()).browserInvoker(
                (url.startsWith("ftp") ? "http://" + url : url));
    }

    @Override
    public void onRequestFinished(int reqType, int statusCode, Response response, Request request,
                                  ApiAction action) {
        // Responses to other request ids are ignored, base handling included.
        if (reqType == mRefreshRequestId) {
            super.onRequestFinished(reqType, statusCode, response, request, action);
            String body = response.getBody();

            // A body that fails ToolKit.isValidStringCheck ends handling before parsing.
            if (!ToolKit.isValidStringCheck(body))
                return;


            try {
                // An empty array sets the no-results text, and any other array reloads
                // LINKS_LOADER while keeping the filter. A parse failure is only logged.
                JSONArray array = new JSONArray(body);
                if (array.length() <= 0) {
                    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsLinks)));
                } else {
                    reloadKeepingFilter(LINKS_LOADER, this);
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }
}
