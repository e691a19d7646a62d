package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.InvoiceAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IInvoiceModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Invoices section; it fetches the customer's invoices and shows the cached rows of loader 22, at
 * most sectionId of them. On a job page only that job's invoices are shown.
 */
public class InvoiceSectionProvider extends SectionProvider implements LoaderManager.LoaderCallbacks, OnRequestFinishedListener
{
    public InvoiceSectionProvider(Activity activity, PageType mode, String jobNumber, String jobName, int contentCount)
    {
        super(activity, mode, jobNumber, jobName, null, null, contentCount);
    }

    @Override
    public String getTitle()
    {
        return activity.getString(R.string.invoices);
    }

    @Override
    protected void injectComponent(ModelComponent component)
    {
        component.inject(this);
    }

    /** The host opens the invoice list (of the page's job, or all) when the card's header is tapped. */
    public interface InvoiceHeaderListener
    {
        void onInvoiceHeaderClick(String jobNumber, String jobName);
    }

    @Override
    public boolean isHeaderClickable()
    {
        if (!super.isHeaderClickable())
        {
            return false;
        }
        ((InvoiceHeaderListener) activity).onInvoiceHeaderClick(callbacks == PageType.JOB_LANDING_PAGE ? selection : null, subtitle);
        return true;
    }

    @Override
    public boolean hasContent()
    {
        return contentLoaded;
    }

    @Override
    public void loadData()
    {
        activity.getLoaderManager().initLoader(22, null, this);
        ((IInvoiceModel) getModel()).getInvoices();
        listener.setProgress(View.VISIBLE);
    }

    @Override
    public void reload(boolean refresh)
    {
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
    public Loader onCreateLoader(int id, Bundle args)
    {
        if (callbacks == PageType.JOB_LANDING_PAGE && selection != null)
        {
            return new CursorLoader(activity, EHubContract.Invoice2.CONTENT_URI, null, "jobNumber = ?",
                    new String[]{selection}, "date DESC");
        }
        return new CursorLoader(activity, EHubContract.Invoice2.CONTENT_URI, null, null, null, "date DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object o)
    {
        Cursor cursor = (Cursor) o;
        if (loader.getId() != 22 || cursor == null)
        {
            return;
        }

        List<View> rows = new ArrayList<>();
        contentLoaded = cursor.getCount() > 0;
        if (contentLoaded)
        {
            InvoiceAdapter adapter = new InvoiceAdapter(activity, cursor, 0);
            adapter.setDisplayHeaders(false);
            for (int i = 0; i < adapter.getCount() && i < sectionId; i++)
            {
                rows.add(adapter.getView(i, null, null));
            }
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
        if (apiAction != ApiAction.ACTION_GET_INVOICES)
        {
            return;
        }
        if (statusCode == 0)
        {
            activity.getLoaderManager().restartLoader(22, null, this);
        }
        if (listener != null)
        {
            listener.setProgress(View.GONE);
        }
    }
}
