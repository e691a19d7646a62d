/*
 * Loads every detail row of one checkpoint through a CursorLoader on the detail content URI, maps
 * the rows to CheckpointDetails and passes the list to the listener. The sort order is optional;
 * null leaves ordering to the provider. An empty result does not call the listener.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.CheckpointDetails;
import com.wellavel.ehub.util.EntityMapper;

import java.util.List;

public class CheckpointDetailsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface CheckpointDetailsLoaderListener {
        void checkpointDetailsDataLoaded(List<CheckpointDetails> list);
    }

    private Context mContext;
    private String mSortOrder;
    private int mCheckpointId;
    private CheckpointDetailsLoaderListener mListener;

    /**
     * Builds the callbacks with no sort order.
     */
    public CheckpointDetailsLoaderCallbacks(Context context, int checkpointId, CheckpointDetailsLoaderListener listener) {
        this(context, checkpointId, null, listener);
    }

    public CheckpointDetailsLoaderCallbacks(Context context, int checkpointId, String sortOrder, CheckpointDetailsLoaderListener listener) {
        mContext = context;
        mCheckpointId = checkpointId;
        mSortOrder = sortOrder;
        mListener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] selectionArgs = { String.valueOf(mCheckpointId) };
        // A null projection returns all columns, filtered to rows whose checkpointID equals the
        // stored id.
        return new CursorLoader(mContext, EHubContract.CheckpointDetail.CONTENT_URI, null, "checkpointID = ?", selectionArgs, mSortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Zero rows return without calling the listener, so it keeps whatever it last received.
        if(data.getCount() <= 0)
            return;
        // Every row in the cursor becomes one CheckpointDetails entry, in cursor order.
        List<CheckpointDetails> checkpointDetailsList = EntityMapper.getAllEntities(data, CheckpointDetails.class);
        mListener.checkpointDetailsDataLoaded(checkpointDetailsList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
