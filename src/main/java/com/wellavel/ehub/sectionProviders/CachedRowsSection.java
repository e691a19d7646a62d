/*
 * Gives cursor-backed sections one shared loading cycle. loadData starts this section's loader,
 * has the subclass send its request and shows progress. onLoadFinished sets contentLoaded, has the
 * subclass build rows and hands them to the listener. When a request with this section's action
 * finishes with status 0, the loader restarts and the rows are read again; progress is hidden
 * whatever the status.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.adapter.BaseAdapter;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sections that fetch their items and show the cached rows of their loader, at most
 * rowLimit of them; a successful reply to their request reads the rows again. The subclass asks
 * its model (requestData), queries (onCreateLoader) and makes the rows (addRows).
 */
abstract class CachedRowsSection extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener
{
    /**
     * Used to start and restart this section's loader and to tell its results apart from other
     * loaders'; the subclasses pass 21, 22 and 23.
     */
    private final int loaderId;
    /**
     * Compared by identity in onRequestFinished, so replies to other actions are ignored.
     */
    private final ApiAction apiAction;

    CachedRowsSection(Activity activity, PageType mode, String selection, String subtitle, String userName,
                      String displayName, int contentCount, int loaderId, ApiAction apiAction)
    {
        super(activity, mode, selection, subtitle, userName, displayName, contentCount);
        this.loaderId = loaderId;
        this.apiAction = apiAction;
    }

    /** Asks the model for fresh items. */
    protected abstract void requestData();

    /** Adds the views of the cursor's first rows, at most rowLimit of them. */
    protected abstract void addRows(Cursor cursor, List<View> rows);

    /** Adds the adapter's first rows, at most rowLimit of them, without section titles. */
    protected void addAdapterRows(BaseAdapter adapter, List<View> rows)
    {
        adapter.setDisplayHeaders(false);
        // Stops at whichever limit comes first: an adapter of 10 rows with rowLimit 3 gives
        // positions 0 to 2.
        for (int i = 0; i < adapter.getCount() && i < rowLimit; i++)
        {
            rows.add(adapter.getView(i, null, null));
        }
    }

    @Override
    public boolean hasContent()
    {
        return contentLoaded;
    }

    @Override
    public void loadData()
    {
        // initLoader reuses a loader already registered under this id and otherwise calls
        // onCreateLoader, so cached rows can show before the request below returns.
        activity.getLoaderManager().initLoader(loaderId, null, this);
        requestData();
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh)
    {
        // reload(false) loads nothing: it marks the section as having content and reports an empty
        // row list.
        if (refresh)
        {
            loadData();
        }
        else if (listener != null)
        {
            contentLoaded = true;
            listener.onSectionsLoaded(new ArrayList<View>(), getShowAllLabel(), refresh);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        // Results from other loaders and null cursors change nothing, not even contentLoaded.
        if (loader.getId() != loaderId || cursor == null)
        {
            return;
        }

        List<View> rows = new ArrayList<>();
        // An empty cursor leaves contentLoaded false and adds no rows, but the listener is still
        // told, with a label built from a count of 0.
        contentLoaded = cursor.getCount() > 0;
        if (contentLoaded)
        {
            addRows(cursor, rows);
        }

        if (listener != null)
        {
            listener.onSectionsLoaded(rows, getTotalLabel(cursor.getCount()));
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request originalRequest, ApiAction apiAction)
    {
        if (apiAction != this.apiAction)
        {
            return;
        }
        // Only status 0 restarts the loader, which runs onCreateLoader's query again; any other
        // status keeps the rows already shown.
        if (statusCode == 0)
        {
            activity.getLoaderManager().restartLoader(loaderId, null, this);
        }
        if (listener != null)
        {
            listener.setProgress(View.GONE);
        }
    }
}
