/*
 * Base for response processors: subclasses implement parse and write their results through
 * applyOperations, which sends a batch to the content provider under one fixed authority.
 * setContext must run before any batch, because mContext is used to reach the content resolver.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.OperationBuilderResults;

import java.util.ArrayList;

import app.actions.ApiAction;

public abstract class BaseProcessor
{
    protected Context mContext;
    protected ContentResolver contentResolver;

    /**
     * Logs the entity type, whether the update is INCREMENTAL or FULL, the insert, update and
     * delete counts and the new total, then applies the operations.
     */
    protected void applyOperations(OperationBuilderResults results)
    {
        Log.d(getClass().getSimpleName(),
                (results.entityType + ((results.isIncrementalUpdate) ? " INCREMENTAL" : " FULL") + " update") +
                        ". " + results.insertCount + " to insert, " + results.updateCount + " to update, " + results.deleteCount + " to delete. " +
                        "New total: " + results.newTotal
        );

        applyOperations(results.operations);
    }

    protected void applyOperations(ArrayList<ContentProviderOperation> operations)
    {
        // A failed batch is printed and logged but not rethrown, so callers cannot tell that it
        // failed.
        try
        {
            mContext.getContentResolver()
                    .applyBatch("com.wellavel.ehub.providers.eHubContentProvider", operations);
        }
        catch (RemoteException | OperationApplicationException e)
        {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Failed to apply database operations.");
        }
    }

    public abstract void parse(ApiAction action, Response response, Request request);

    public void setContext(Context context)
    {
        mContext = context;
        contentResolver = mContext.getContentResolver();
    }
}
