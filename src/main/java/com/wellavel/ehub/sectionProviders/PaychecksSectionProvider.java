/*
 * Shows a user's paychecks as a section. The constructor checks the stored master tenant id and
 * asks the model for it when the id is empty. loadData requests the paychecks for userName, or for
 * the logged-in user when userName is null. A successful paychecks response restarts loader 6 and
 * registers a content observer on the paychecks URI, handing it a handler that forces that loader
 * to load again. populatePaychecks turns the cursor into clickable row views for the listener, and
 * a non-empty master tenant id response is stored in SharedData.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.wellavel.ehub.adapter.PaychecksAdapter;
import com.wellavel.ehub.database.DataSetChangeObserver;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IPaychecksModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.SectionItemClickHandler;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.PageType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Paychecks section; it fetches paychecks remotely and shows them from loader 6, and the row count
 * is capped by rowLimit.
 */
public class PaychecksSectionProvider extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener
{
    /**
     * Set to true before the tenant id request and passed to it as an argument; it is not changed
     * afterwards.
     */
    boolean tenantIdRequested;
    /**
     * Only one observer is kept; the previous one is unregistered before a new one replaces it.
     */
    private DataSetChangeObserver paychecksObserver;

    public interface PaycheckHeaderListener
    {
        public void onPaycheckHeaderClicked();
    }

    private LoaderManager loaderManager;

    // Forces the referenced loader to reload when a message arrives
    private static class LoaderForceLoadHandler extends Handler
    {
        /**
         * The weak reference keeps the handler from holding the loader alive; once the loader is
         * gone, messages do nothing.
         */
        private final WeakReference loaderReference;

        LoaderForceLoadHandler(Loader loader) {
            loaderReference = new WeakReference(loader);
        }

        @Override
        public void handleMessage(Message msg)
        {
            Loader loader = (Loader) loaderReference.get();
            if (loader != null)
            {
                // forceLoad starts a new query even when the loader already holds data.
                loader.forceLoad();
            }
        }
    }

    private PaycheckHeaderListener headerListener;

    public PaychecksSectionProvider(Activity activity, PageType mode, String token, String header, int contentCount)
    {
        super(activity, mode, null, null, token, header, contentCount);
        try
        {
            headerListener = (PaycheckHeaderListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + PaycheckHeaderListener.class.getName());
        }

        // The loader manager is kept so that onRequestFinished can restart the loader later.
        loaderManager = activity.getLoaderManager();

        String masterId = SharedData.getMasterTenantId(activity);
        tenantIdRequested = true;
        // isEmpty is called directly, so getMasterTenantId must return a non-null string.
        if(masterId.isEmpty())
        {
            ((IPaychecksModel) getModel()).getMasterTenantId(tenantIdRequested);

        }

    }

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.paychecks);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(PaychecksSectionProvider.this);
    }

    @Override
    public boolean hasContent()
    {
        // True only after loader 6 has delivered at least one row, or after reload(false).
        return contentLoaded;
    }

    @Override
    public boolean isHeaderClickable()
    {
        if (!super.isHeaderClickable())
        {
            return false;
        }

        headerListener.onPaycheckHeaderClicked();

        return true;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        //Paychecks
        Uri uri = EHubContract.Paychecks.contentUri;

        String where;

        // The employee number is joined into the text of the where clause, with no selection
        // arguments; it comes from userName, or from the logged-in user when userName is null.
        if (userName == null)
        {
            where = "employeenumber=" + UserManager.getUser().getUserName();
        }
        else
        {
            where = "employeenumber=" + userName;
        }


        return new CursorLoader(activity, uri, null, where, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        populatePaychecks(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader loader)
    {

    }

    @Override
    public void onRequestFinished(int id, int statusCode, Response response, Request originalRequest, ApiAction apiAction)
    {
        if (apiAction == ApiAction.ACTION_GET_PAYCHECKS || apiAction == ApiAction.ACTION_GET_MASTER_TENANTID)
        {
            // Only status 0 counts as success; any other code only hides the spinner of a
            // paychecks request.
            boolean success = (statusCode == 0);
            if (!success && apiAction == ApiAction.ACTION_GET_PAYCHECKS && listener != null)
            {
                listener.setProgress(View.GONE);
            }
            if (success)
            {
                switch (apiAction)
                {
                    case ACTION_GET_PAYCHECKS:
                        //Note: Paychecks
                        Loader loader = loaderManager.restartLoader(6, null, this);
                        Handler timerHandler = new LoaderForceLoadHandler(loader);

                        ContentResolver r = activity.getContentResolver();
                        // The observer is given the handler built above, which forces this loader
                        // to load on any message it receives.
                        DataSetChangeObserver obs = new DataSetChangeObserver(activity, timerHandler);

                        if (paychecksObserver != null)
                        {
                            r.unregisterContentObserver(paychecksObserver);
                        }
                        paychecksObserver = obs;
                        // With notifyForDescendants false, only changes reported for this exact
                        // URI reach the observer, not changes to URIs below it.
                        r.registerContentObserver(EHubContract.Paychecks.contentUri, false, obs);

                        if (listener != null)
                        {
                            listener.setProgress(View.GONE);
                        }
                        break;

                    case ACTION_GET_MASTER_TENANTID:
                        // This case has no break and falls into default, which only breaks.
                        if(response != null)
                        {
                            String masterId = response.getBody();
                            // An empty body is not stored, so the next construction of the
                            // provider requests the id again.
                            if(!TextUtils.isEmpty(masterId))
                            {
                                SharedData.setMasterTenantId(activity, masterId);
                            }
                        }
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void loadData()
    {
        if (userName == null)
        {
            ((IPaychecksModel) getModel()).getPaychecks(UserManager.getUser().getUserName());
        }
        else
        {
            ((IPaychecksModel) getModel()).getPaychecks(userName);
        }

        // listener must be set before loadData is called, since it is used here without a check.
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean delay)
    {
        if (delay)
        {
            loadData();
        }
        else
        {
            List<View> views = new ArrayList<>();
            if (listener != null)
            {
                contentLoaded = true;
                listener.onSectionsLoaded(views, getShowAllLabel(), delay);
            }
        }
    }


    public void populatePaychecks(Loader loader, Cursor cursor)
    {
        switch (loader.getId())
        {
            case 6:
                // A local list, separate from the pendingViews field, collects the rows of this
                // result.
                List<View> pendingViews = new ArrayList<>();
                int cursorCount = cursor.getCount();
                if (cursorCount > 0)
                {
                    contentLoaded = true;
                    PaychecksAdapter paychecksAdapter = new PaychecksAdapter(activity, cursor, 0);
                    // The rows hide the amounts but show the headers.
                    paychecksAdapter.setDisplayAmount(false);
                    paychecksAdapter.setDisplayHeaders(true);
                    // The rows stop at the adapter count or at rowLimit, whichever is smaller;
                    // with 12 paychecks and rowLimit 3, three rows are shown.
                    for (int i = 0; (i < paychecksAdapter.getCount()) && (i < rowLimit); i++)
                    {
                        View view = paychecksAdapter.getView(i, null, null);
                        // Each row gets a click handler built from the adapter and the paycheck
                        // section fragment, and its tag holds the row index.
                        view.setOnClickListener(new SectionItemClickHandler(paychecksAdapter, ToolKit.SectionFragments.MyPaycheckSectionFragment));
                        view.setTag(i);
                        pendingViews.add(view);
                    }
                }
                else
                {
                    // An empty table clears contentLoaded, so hasContent reports false and the
                    // listener receives an empty list.
                    contentLoaded = false;
                }

                if (listener != null)
                {
                    // The show-all label is passed even when the list is empty.
                    listener.onSectionsLoaded(pendingViews, getShowAllLabel());
                }
                break;
        }
    }
}
