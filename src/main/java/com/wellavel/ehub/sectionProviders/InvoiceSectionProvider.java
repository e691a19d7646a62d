/*
 * Shows invoices through CachedRowsSection using loader 22 and the invoices action. The job number
 * travels as selection and the job name as subtitle. requestData always fetches every invoice, and
 * onCreateLoader narrows the cached rows to the job only on a job landing page. A header tap is
 * passed to the host activity with the same job rule.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.InvoiceAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IInvoiceModel;

import app.actions.ApiAction;
import app.actions.PageType;

import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Invoices section; it fetches the customer's invoices and shows the cached rows of loader 22, at
 * most rowLimit of them. On a job page only that job's invoices are shown.
 */
public class InvoiceSectionProvider extends CachedRowsSection
{
    public InvoiceSectionProvider(Activity activity, PageType mode, String jobNumber, String jobName, int contentCount)
    {
        // Here jobNumber fills selection and jobName fills subtitle, while userName and
        // displayName stay null.
        super(activity, mode, jobNumber, jobName, null, null, contentCount, 22, ApiAction.ACTION_GET_INVOICES);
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
        ((InvoiceHeaderListener) activity).onInvoiceHeaderClick(pageType == PageType.JOB_LANDING_PAGE ? selection : null, subtitle);
        return true;
    }

    /**
     * The model is called without a job, so narrowing to one job happens only in the loader's
     * query.
     */
    @Override
    protected void requestData()
    {
        ((IInvoiceModel) getModel()).getInvoices();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args)
    {
        // A job page whose job number is null falls through to all invoices.
        if (pageType == PageType.JOB_LANDING_PAGE && selection != null)
        {
            return new CursorLoader(activity, EHubContract.Invoice2.CONTENT_URI, null, "jobNumber = ?",
                    new String[]{selection}, "date DESC");
        }
        // Newest invoices first, so the first rowLimit rows are the most recent ones.
        return new CursorLoader(activity, EHubContract.Invoice2.CONTENT_URI, null, null, null, "date DESC");
    }

    @Override
    protected void addRows(Cursor cursor, List<View> rows)
    {
        addAdapterRows(new InvoiceAdapter(activity, cursor, 0), rows);
    }
}
