/*
 * Base for list pages that can be filtered to a job and that start their own service calls. A
 * subclass calls notifyServiceCallStarted with the request id it got. serviceInProgress then stays
 * true until onRequestFinished sees that same id; finished requests with other ids leave the flag
 * alone.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;

import app.actions.ApiAction;

import com.wellavel.ehub.model.IModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

/**
 * List screen shown as a page of a pager or of a job page. It remembers the job it is filtered to
 * and whether the service call it announced through notifyServiceCallStarted is still running,
 * so that the no-results text is not shown while data is on its way.
 */
public abstract class BasePagerListFragment<M extends IModel> extends BaseListFragment<M> {

    protected String mJobNumber;
    protected boolean serviceInProgress;
    /**
     * Holds -1 while no call has been announced.
     */
    private int mServiceRequestId = -1;

    protected void notifyServiceCallStarted(int requestId) {
        mServiceRequestId = requestId;
        // Asks the model instead of setting true, so a request that already finished before this
        // call does not leave the flag stuck on.
        serviceInProgress = getModel().isRequestInProgress(requestId);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        if (requestId == mServiceRequestId) {
            serviceInProgress = false;
        }
        // The flag is cleared before the base class handles the finish, so anything the base
        // triggers sees the call as done.
        super.onRequestFinished(requestId, resultCode, response, request, action);
    }

    /**
     * Reloads the list's loader with the arguments it already holds, so a search filter survives a
     * refresh; a loader not created yet is started without one.
     */
    protected void reloadKeepingFilter(int loaderId, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        Loader<Cursor> loader = getLoaderManager().getLoader(loaderId);
        if (loader != null) {
            // onContentChanged makes a started loader reload with its current arguments; a stopped
            // loader reloads once it is started again.
            loader.onContentChanged();
        } else {
            getLoaderManager().restartLoader(loaderId, null, callbacks);
        }
    }
}
