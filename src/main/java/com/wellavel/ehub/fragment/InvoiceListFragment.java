/*
 * Shows invoices from the content provider in a list, limited to one job when the job_number
 * argument is set, and lets the host activity open any invoice that has attachments. All data goes
 * through loader 1. onActivityCreated starts it with no bundle, and doFilter restarts it with a
 * search selection. onCreateLoader turns either case into a CursorLoader query, and onLoadFinished
 * swaps the cursor into the adapter and logs an analytics event sized by the row count. The host
 * must implement InvoiceListener, which onAttach checks. The fragment needs arguments, as
 * newInstance sets them, because getJobNumber reads them.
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
import android.widget.ListView;

import com.wellavel.ehub.adapter.InvoiceAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.Invoice;
import com.wellavel.ehub.model.IInvoiceModel;
import com.wellavel.ehub.util.ToolKit;

import app.actions.SizeBucket;
import app.cursor.InvoiceMapper;

/**
 * A list of invoices, limited to one job when a job number is given.
 */

public class InvoiceListFragment extends BaseListFragment<IInvoiceModel>
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Host activity set in onAttach; onListItemClick calls it without a null check.
     */
    private InvoiceListener mListener;
    private InvoiceAdapter mInvoiceAdapter;


    @Override
    public int callModel() {
        // Returns the model's result unchanged; the base list fragment decides what the value is
        // used for.
        return getModel().getInvoices();
    }


    @Override
    public void doFilter(String search) {
        String[] columnsToSearch = {
                "jobDescription",
                "number",
                "jobNumber",
                "amountLeft",
                "daysPastDue"
        };
        // Searches across the five columns above; for a single job the job filter is ANDed on, so
        // a search never reaches beyond that job.
        QuerySelection selection = QuerySelection.createSearch(search, columnsToSearch);
        if (getJobNumber() != null) {
            selection.andEquals("jobNumber", getJobNumber());
        }
        // restartLoader, not initLoader, so onCreateLoader runs again with this bundle and the new
        // cursor replaces the old one.
        getLoaderManager().restartLoader(1, selection.toBundle(), this);
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with no cursor; rows arrive only through onLoadFinished.
        mInvoiceAdapter = new InvoiceAdapter(getActivity(), null, 0);
        mInvoiceAdapter.setDisplayHeaders(true);
        setListAdapter(mInvoiceAdapter);
        // A null bundle makes onCreateLoader build the default selection: the job filter, or no
        // filter at all.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (InvoiceListener) activity;
        } catch (ClassCastException e) {
            // Fails at attach time with a message naming the required interface, instead of
            // failing later on the first click.
            throw new ClassCastException(activity.toString() + " must implement " +
                    InvoiceListener.class.getName());
        }
    }

    /**
     * A null jobNumber means the all-invoices view, since getJobNumber then returns null.
     */
    public static InvoiceListFragment newInstance(String jobNumber, String jobName) {
        InvoiceListFragment fragment = new InvoiceListFragment();
        Bundle args = new Bundle();
        args.putString("job_number", jobNumber);
        args.putString("job_name", jobName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        QuerySelection selection;
        // A bundle only comes from doFilter, which has already added the job filter; without one,
        // the default is built here.
        if (bundle != null) {
            selection = QuerySelection.fromBundle(bundle);
        } else {
            if (ToolKit.isValidStringCheck(getJobNumber())) {
                String where = "jobNumber = ? ";
                // The job number is bound as a selection argument rather than concatenated into
                // the where string.
                String[] whereArgs = new String[] {getJobNumber()};
                selection = new QuerySelection(where, whereArgs);
            } else {
                selection = new QuerySelection();
            }

        }

        // The all-jobs view sorts by job description first so each job's invoices sit together,
        // then by date; a single job sorts by date only.
        String sortOrder = getJobNumber() == null ?
                "jobDescription, date" :
                "date";
        // A null projection requests every column of the Invoice2 URI.
        CursorLoader loader = new CursorLoader(
                getActivity(),
                EHubContract.Invoice2.CONTENT_URI,
                null,
                selection.selection,
                selection.selectionArgs,
                sortOrder
        );
        return loader;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        // The cast assumes the adapter's item is a CursorWrapper already positioned on the clicked
        // row, which InvoiceMapper then reads.
        CursorWrapper itemCursor = (CursorWrapper) listView.getItemAtPosition(position);
        Invoice inv = InvoiceMapper.fromCursor(itemCursor);
        // Rows with neither an invoice attachment nor other attachments are ignored, so the
        // listener only gets invoices with something to open.
        if (inv.hasInvoiceAttachment() || inv.getNumberOfOtherAttachments() > 0) {
            mListener.onInvoiceSelected(inv);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mInvoiceAdapter.swapCursor(cursor);
        int count = cursor.getCount();
        // forJob picks both the event and the bucket: a job view with 7 rows logs INVOICES_JOB
        // with SizeBucket.S's label for 7 and value 7, while the all-jobs view uses INVOICES_ALL
        // and SizeBucket.M.
        boolean forJob = ToolKit.isValidStringCheck(getJobNumber());
        SizeBucket bucket = forJob ? SizeBucket.S : SizeBucket.M;
        AnalyticsEvent event =
                forJob ? AnalyticsEvent.INVOICES_JOB : AnalyticsEvent.INVOICES_ALL;
        AnalyticsManager am = AnalyticsManager.getInstance(getActivity());
        am.logEvent(event, bucket.rangeLabel(count), (long) count);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Detaches the cursor when the loader resets so the adapter stops reading it.
        mInvoiceAdapter.swapCursor(null);
    }

    private String getJobNumber() {
        // Null when no job number was given, which every caller treats as the all-invoices view.
        return getArguments().getString("job_number", null);
    }

    /**
     * An activity containing a invoice list fragment must implement this interface.
     */
    public interface InvoiceListener {
        public void onInvoiceSelected(Invoice invoice);
    }
}
