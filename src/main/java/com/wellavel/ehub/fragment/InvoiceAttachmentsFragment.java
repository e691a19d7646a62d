/*
 * Lists the attachments of one invoice, which is passed in the arguments as a Parcelable.
 * onViewCreated sets the adapter and starts loader 1 with no arguments, so onCreateLoader filters
 * by the invoice's number alone. doFilter restarts the same loader with a fileName search that
 * keeps the invoice-number condition. Each result is swapped into the adapter and its row count is
 * logged. A download tap calls the PDF or attachment fetch on the model, depending on the
 * attachment's module type, and logs a button event.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.adapter.InvoiceAttachmentAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Invoice;
import com.wellavel.ehub.entity.InvoiceAttachment;
import com.wellavel.ehub.model.IInvoiceModel;

import app.actions.SizeBucket;

public class InvoiceAttachmentsFragment extends BaseListFragment<IInvoiceModel> implements LoaderManager.LoaderCallbacks<Cursor> {

    private InvoiceAttachmentAdapter mAdapter;
    private InvoiceAttachmentAdapter.InvoiceAttachmentListener  downloadListener = new InvoiceAttachmentAdapter.InvoiceAttachmentListener() {
        @Override
        public void downloadAttachment(InvoiceAttachment attachment) {
            // Module types other than 0 and 1 fall through and do nothing.
            switch(attachment.getModuleType()) {
                // Module type 0: the invoice PDF itself
                case 0:
                    getModel().getInvoicePdf(attachment.getInvoiceNumber());
                    AnalyticsManager.getInstance(getActivity().getApplicationContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "download_invoice_pdf", null);
                    break;

                // Module type 1: a file attached to the invoice
                case 1:
                    getModel().getInvoiceAttachment(attachment.getInvoiceNumber(), attachment.getFileName());
                    AnalyticsManager.getInstance(getActivity().getApplicationContext()).logEvent(AnalyticsEvent.BUTTON_PRESS, "download_invoice_attachment", null);
                    break;

                default:
                break;
            }
        }
    };

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor leaves closing the old cursor to the loader that owns it.
        mAdapter.swapCursor(data);
        int count = data.getCount();
        // Logs a size-bucket label for the count, from SizeBucket.XS.rangeLabel, along with the
        // exact count as the event value.
        AnalyticsManager.getInstance(getActivity().getApplicationContext()).logEvent(AnalyticsEvent.INVOICES_ATTACHMENTS, SizeBucket.XS.rangeLabel(count), (long) count);
    }

    /**
     * callModel, doFilter and onCreateLoader all dereference this argument, so it must be set.
     */
    public static InvoiceAttachmentsFragment newInstance(com.wellavel.ehub.entity.Invoice invoice) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("invoice", invoice);
        InvoiceAttachmentsFragment fragment = new InvoiceAttachmentsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int callModel() {
        com.wellavel.ehub.entity.Invoice invoice = getArguments().getParcelable("invoice");
        // Returns whatever int the model's list request returns.
        return getModel().getInvoicesAttachmentList(invoice.getNumber());
    }

    @Override
    public void doFilter(String query) {
        // The search runs over fileName and is ANDed with the invoice number, so filtering never
        // shows another invoice's attachments. The restart uses id 1, the same loader
        // onViewCreated starts, so the new query replaces the old one.
        QuerySelection selection = QuerySelection.createSearch(query, new String[] { "fileName" });
        com.wellavel.ehub.entity.Invoice invoice = getArguments().getParcelable("invoice");
        selection.andEquals("invoiceNumber", String.valueOf(invoice.getNumber()));
        getLoaderManager().restartLoader(1, selection.toBundle(), this);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        QuerySelection selection;
        // Arguments come only from doFilter's restart; the first load passes null and falls back
        // to filtering by invoice number alone.
        if(args != null) {
            selection = QuerySelection.fromBundle(args);
        }
        else {
            com.wellavel.ehub.entity.Invoice invoice = getArguments().getParcelable("invoice");
            String where = "invoiceNumber = ?";
            String[] whereArgs = new String[]{String.valueOf(invoice.getNumber())};
            selection = new QuerySelection(where, whereArgs);
        }
        return new CursorLoader(getActivity(), EHubContract.InvoiceAttachment2.contentUri, null, selection.selection, selection.selectionArgs, "fileName");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor reference when the loader's data goes away.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setFastScrollEnabled(false);
        getListView().setClickable(false);
        mAdapter = new InvoiceAttachmentAdapter(getActivity(), null, 0, downloadListener);
        setListAdapter(mAdapter);

        // Id 1 must match the id doFilter restarts.
        getLoaderManager().initLoader(1, null, this);
    }
}
