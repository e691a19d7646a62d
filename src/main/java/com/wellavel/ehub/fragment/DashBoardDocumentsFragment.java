/*
 * Shows dashboard items whose moduleType is 3 as a list, reading them through a CursorLoader on
 * the DashboardItems content URI and refreshing them from the server through the injected
 * dashboard model. A refresh or job filter change calls the model and stores the returned request
 * id. When the request with that id finishes, a non-empty JSON array body reloads the loader while
 * keeping the current text filter, and an empty array sets the no-results text. Text filtering
 * restarts the same loader with a search selection. Each finished load swaps the cursor into the
 * adapter and logs an analytics event sized by row count. The adapter's document download requests
 * are passed to the model.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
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
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.json.JSONArray;
import org.json.JSONException;

public class DashBoardDocumentsFragment extends BasePagerListFragment<IDashBoardModel> implements
        LoaderManager.LoaderCallbacks<Cursor>, IJobFilterable, DashBoardItemsAdapter.DocumentDownloadListener {

    /**
     * Created in onActivityCreated before initLoader is called, because the loader callbacks swap
     * cursors into it.
     */
    private DashBoardItemsAdapter mDashBoardItemsAdapter;
    /**
     * The same id is used by initLoader, restartLoader, reloadKeepingFilter and the check in
     * onLoadFinished, so all four must agree or finished loads are dropped.
     */
    private int DOCS_LOADER = 30;
    /**
     * Holds the id of the newest model request, written by both callModel and refresh, so
     * onRequestFinished handles only that request's response.
     */
    private int mRefreshRequestId;


    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Ignores finished loads from any other loader run by the same LoaderManager.
        if (cursorLoader.getId() != DOCS_LOADER)
            return;

        mDashBoardItemsAdapter.swapCursor(cursor);
        // While serviceInProgress is set, the loading text set by callModel stays in place instead
        // of the no-results message.
        if (!serviceInProgress) {
            setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsDocuments)));
        }
        int localSize = cursor.getCount();

        // The event type depends on whether a job number is set, and the row count is logged both
        // as a SizeBucket.XS range label and as a raw value.
        boolean byJob = ToolKit.isValidStringCheck(mJobNumber);
        AnalyticsManager.getInstance(getActivity()).logEvent(byJob ? AnalyticsEvent.DASHBOARD_DOCUMENTS_BY_JOB
                        : AnalyticsEvent.DASHBOARD_DOCUMENTS, SizeBucket.XS.rangeLabel(localSize),
                (long) localSize);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        mDashBoardItemsAdapter.swapCursor(null);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection;
        // A non-null bundle is the search selection that doFilter built. initLoader passes null,
        // which selects every moduleType 3 row with no text search.
        if (args != null) {
            selection = QuerySelection.fromBundle(args);
        } else {
            selection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(3)});
        }
        String orderBy = "description COLLATE  LOCALIZED";
        return new CursorLoader(getActivity(), EHubContract.DashboardItems.CONTENT_URI, null,
                selection.selection, selection.selectionArgs, orderBy);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.getInstance(getActivity()).trackScreen("dashboard_documents_list");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The 3 passed here matches the moduleType used in onCreateLoader and doFilter.
        mDashBoardItemsAdapter = new DashBoardItemsAdapter(getActivity(), null, 0, 3);
        // Registers this fragment so that download taps in the adapter reach downloadDocument.
        mDashBoardItemsAdapter.addDocumentDownloadListener(this);
        mDashBoardItemsAdapter.setDisplayHeaders(false);
        setListAdapter(mDashBoardItemsAdapter);
        ListView listView = getListView();
        listView.setTextFilterEnabled(true);

        // Runs last, after the adapter is set, since onLoadFinished writes into it.
        getLoaderManager().initLoader(DOCS_LOADER, null, this);
    }

    @Override
    public void onJobFilter(String jobNumber, String description) {
        // A null job number, or the one already set, triggers no refresh, so picking the same job
        // again makes no new server call.
        if (jobNumber != null && !jobNumber.equals(mJobNumber)) {
            mJobNumber = jobNumber;
            refresh();
        }
    }

    @Override
    public int callModel() {
        // The returned id becomes the token that onRequestFinished compares against.
        int requestId = getModel().getDashBoardDocuments(mJobNumber);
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
        // The description search is joined with the moduleType condition, so filtered results stay
        // limited to moduleType 3 rows.
        QuerySelection query = QuerySelection.createSearch(filter, new String[]{"description"});
        query.andEquals("moduleType", String.valueOf(3));
        getLoaderManager().restartLoader(DOCS_LOADER, query.toBundle(), this);
    }

    @Override
    public int refresh() {
        // Stores whatever id the base refresh returns, so the check in onRequestFinished matches
        // it.
        int requestId = super.refresh();
        mRefreshRequestId = requestId;
        return requestId;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Clears the tapped row's selected state after the base click handling.
        v.setSelected(false);
    }

    @Override
    public void onRequestFinished(int reqType, int statusCode, Response response, Request request,
                                  ApiAction action) {
        // Responses to any other request id are ignored entirely, including the base handling.
        if (reqType == mRefreshRequestId) {
            super.onRequestFinished(reqType, statusCode, response, request, action);

            String body = response.getBody();

            if (body.length() > 0) {
                if (ToolKit.isValidStringCheck(body)) {
                    try {
                        // An empty array sets the no-results text, and any other array reloads
                        // DOCS_LOADER through reloadKeepingFilter. A body that is not a JSON array
                        // is only logged, which leaves the list as it was.
                        JSONArray array = new JSONArray(body);
                        if (array.length() <= 0) {
                            setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsDocuments)));
                        } else {
                            reloadKeepingFilter(DOCS_LOADER, this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void downloadDocument(String url, String userToken) {
        // Called from the adapter through the DocumentDownloadListener registered in
        // onActivityCreated, with the download itself left to the model.
        getModel().downloadDocument(url, userToken);
    }
}
