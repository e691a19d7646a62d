/*
 * Loads one checkpoint row by id through a CursorLoader, maps it to a Checkpoint and passes it to
 * the listener. With no matching row the listener is not called.
 */
package com.wellavel.ehub.util.Checkpoints;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.Checkpoint;
import com.wellavel.ehub.util.EntityMapper;

public class CheckpointLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    public interface CheckpointLoaderListener {
        void checkpointDataLoaded(Checkpoint checkpoint);
    }

    private Context mContext;
    private int mCheckpointId;
    private CheckpointLoaderListener mListener;

    public CheckpointLoaderCallbacks(Context context, int checkpointId, CheckpointLoaderListener listener) {
        mContext = context;
        mCheckpointId = checkpointId;
        mListener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] selectionArgs = { String.valueOf(mCheckpointId) };
        // Selects the row whose checkpointID matches, with all columns and the provider's default
        // order.
        return new CursorLoader(mContext, EHubContract.Checkpoint2.CONTENT_URI, null, "checkpointID = ?", selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(data.getCount() > 0) {
            // A fresh cursor sits before its first row, so it is moved there before mapping; any
            // further rows are ignored.
            data.moveToFirst();
            Checkpoint checkpoint = EntityMapper.getEntity(data, Checkpoint.class);
            mListener.checkpointDataLoaded(checkpoint);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
