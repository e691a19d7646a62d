/*
 * Lists checkpoint detail rows for one checkpoint with header breaks and reports the tapped row to
 * the host activity. Built without an item id, the loader selects top-level rows with parentID 0;
 * with an item id it selects that item's children. The loaded cursor is swapped into a
 * CheckpointAreaAdapter. The click handler reads ids and a display name from the tapped row. The
 * optional area_title argument is prefixed to that name, so a caller can carry a parent label into
 * a nested list.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellavel.ehub.adapter.CheckpointAreaAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.util.ToolKit;

/**
 * Displays a list of {@link com.wellavel.ehub.database.CheckpointDetail} with visible header
 * breaks.
 */
public class CheckpointAreaListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Implemented by the host activity; onAttach casts the activity to it and throws if it does
     * not.
     */
    public interface CheckpointAreaListListener {
        void onAreaSelected(final int areaId, final int itemId, final String itemName, final int numberID);
    }

    private CheckpointAreaAdapter mAdapter;
    private CheckpointAreaListListener mCheckpointAreaListListener;

    public static CheckpointAreaListFragment newInstance(final int checkpointId) {
        CheckpointAreaListFragment fragment = new CheckpointAreaListFragment();
        Bundle args = new Bundle();
        args.putInt("checkpoint_id", checkpointId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The title is stored under area_title and prefixed to each selected row's description when
     * the click handler builds the name.
     */
    public static CheckpointAreaListFragment newInstance(final int checkpointId, final int itemId, final String title) {
        CheckpointAreaListFragment fragment = new CheckpointAreaListFragment();
        Bundle args = new Bundle();
        args.putInt("checkpoint_id", checkpointId);
        args.putInt("item_id", itemId);
        args.putString("area_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adapter for the list view is created here.
        this.setHasOptionsMenu(false);
        // Created with a null cursor; rows appear once onLoadFinished swaps the loaded cursor in.
        mAdapter = new CheckpointAreaAdapter(this.getActivity(), null, 0);
        mAdapter.setDisplayHeaders(true);
        this.setListAdapter(mAdapter);

        // Cursor loader that uses a content provider is then initialized with
        // query filters.
        getLoaderManager().initLoader(1, null, this);

        // Set listeners
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

                // The adapter item is the cursor moved to the tapped position, so the getInt and
                // getString calls below read that row.
                final CursorWrapper itemData = (CursorWrapper)parent.getItemAtPosition(position);

                final int detailId = itemData.getInt(itemData.getColumnIndex("checkpointDetailID"));
                final int areaId = itemData.getInt(itemData.getColumnIndex("areaID"));
                final String title = getArguments().getString("area_title");
                String name = title;

                // Without a usable title the name is just the description; with one it becomes
                // title + " - " + description, so "Kitchen" and "Sink" give "Kitchen - Sink".
                if (!ToolKit.isValidStringCheck(title)) {
                    int nameIndex = itemData.getColumnIndex("description");
                    name = itemData.getString(nameIndex);
                } else {
                    int nameIndex = itemData.getColumnIndex("description");
                    name += " - " + itemData.getString(nameIndex);
                }

                final int itemNumberID = itemData.getInt(itemData.getColumnIndex("parentID"));

                // Passes the detail id, area id, built name and parent id in that order, matching
                // the listener's parameter order.
                mCheckpointAreaListListener.onAreaSelected(detailId, areaId, name, itemNumberID);
            }
        });
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            mCheckpointAreaListListener = (CheckpointAreaListListener)activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CheckpointAreaListFragment.Callbacks");
        }
    }

    @Override
    public int callModel() {
        return 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final int checkpointId = getArguments().getInt("checkpoint_id");
        // A missing item_id reads as 0 from the bundle, which selects the top-level branch below.
        final int itemId = getArguments().getInt("item_id");
        String[] selectionArgs;
        CursorLoader cLoader;

        // Top-level rows match parentID 0 and have no sort order; child rows match the item id and
        // are sorted by checkpointDetailID.
        if (itemId == 0) {
            selectionArgs = new String[]{String.valueOf(checkpointId)};
            cLoader = new CursorLoader(this.getActivity(),
                    EHubContract.CheckpointDetail.contentUri,
                    null, "parentID IS 0 AND checkpointID = ?",
                    selectionArgs, null);
        } else {
            selectionArgs = new String[]{String.valueOf(itemId), String.valueOf(checkpointId)};
            cLoader = new CursorLoader(this.getActivity(),
                    EHubContract.CheckpointDetail.contentUri,
                    null, "parentID = ? AND checkpointID = ?",
                    selectionArgs, "checkpointDetailID");

        }
        return cLoader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Detaches the old cursor from the adapter so it is no longer read after the reset;
        // skipped if the adapter was never created.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
    }

    @Override
    public void doFilter(final String constraint) {
    }

    @Override
    protected void injectComponent(final ModelComponent modelComponent) {
    }
}
