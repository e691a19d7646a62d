/*
 * Shared base of the timekeeping lists. onActivityCreated builds the subclass's adapter and starts
 * the loader under the id the subclass passed in, and the loader callbacks put each finished
 * cursor into that adapter. Text typed in the search box reaches doFilter, which restarts the same
 * loader with the text in its arguments. The subclass's onCreateLoader hands those arguments to
 * createLoader, which joins the text, as a search clause, to the subclass's own selection.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.wellavel.ehub.adapter.BaseAdapter;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.model.ITimekeepingModel;

/**
 * Base of the timekeeping lists: the subclass's adapter shows the stored rows its loader reads,
 * narrowed by the text typed into the search box.
 */
abstract class TimekeepingListFragment<A extends BaseAdapter> extends BaseListFragment<ITimekeepingModel>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * initLoader and both restarts use this one id, so a restart replaces the running loader
     * instead of adding a second one.
     */
    private final int mLoaderId;
    protected A mAdapter;

    TimekeepingListFragment(int loaderId) {
        mLoaderId = loaderId;
    }

    protected abstract A createAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, not in the constructor, because subclasses build it from
        // getActivity() and from a listener set in onAttach, and both exist only after attaching.
        mAdapter = createAdapter();
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(mLoaderId, null, this);
    }

    @Override
    public void doFilter(String filter) {
        Bundle args = new Bundle();
        args.putString("search", filter);
        // restartLoader drops the old loader and calls onCreateLoader again with these args, so
        // the search text reaches createLoader; initLoader would keep the existing loader and
        // ignore them.
        getLoaderManager().restartLoader(mLoaderId, args, this);
    }

    /** Reads the stored rows again, without the search text. */
    protected void reload() {
        getLoaderManager().restartLoader(mLoaderId, null, this);
    }

    /** A loader of the rows of uri within selection (null: all), narrowed by the search text in args. */
    protected Loader<Cursor> createLoader(Bundle args, Uri uri, QuerySelection selection, String[] searchColumns,
                                          String sortOrder) {
        String where = selection == null ? null : selection.selection;
        String[] whereArgs = selection == null ? null : selection.selectionArgs;
        String search = args == null ? null : args.getString("search");
        if (search != null && search.length() > 0) {
            QuerySelection searchSelection = QuerySelection.createSearch(search, searchColumns);
            where = where == null ? searchSelection.selection : "(" + where + ") AND (" + searchSelection.selection + ")";
            // The search args go after the selection args, in the same order as their placeholders
            // in where.
            whereArgs = concat(whereArgs, searchSelection.selectionArgs);
        }
        return new CursorLoader(getActivity(), uri, null, where, whereArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's hold on the cursor the loader is about to let go of.
        mAdapter.swapCursor(null);
    }

    /**
     * A null first (no selection) returns second as it is. Otherwise, for example, 1 selection arg
     * and 4 search args give 5, with the selection's arg first.
     */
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
