/*
 * Observes a content change once: onChange posts a message to the handler it was built with and
 * then unregisters itself from the content resolver.
 */
package com.wellavel.ehub.database;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public class DataSetChangeObserver extends ContentObserver {

    private static String TAG = "DataSetChangeObserver";
    private static int WHAT_DATASET_CHANGED = 1;

    private Context context;
    private Handler handler = null;

    public DataSetChangeObserver(Context c, Handler hndler) {
        super(hndler);

        context = c;
        handler = hndler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i(TAG, "-------------DataSetChanged has been detected-------------");

        try {
            handler.obtainMessage(WHAT_DATASET_CHANGED, "Dataset changed").sendToTarget();
            // Unregistering here means later changes go unreported until the caller registers this
            // observer again; any exception is only printed.
            context.getContentResolver().unregisterContentObserver(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
