/*
 * Shows one employee's tax forms in a list backed by a CursorLoader over the tax forms content
 * URI, newest tax year first, and lets the user fetch a row's PDF. newInstance stores the employee
 * number and name in the arguments. onAttach and onActivityCreated copy them into fields before
 * the loader or the header uses them. Loader id 1 is the only loader: initLoader passes no bundle
 * and filters by employee, while doFilter restarts it with a search bundle. Each finished load
 * swaps the adapter's cursor and logs the row count to analytics, and callModel asks the model for
 * this employee's history and returns the request id.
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

import app.actions.SizeBucket;

import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.adapter.TaxFormHistoryAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.TaxFormMetadata;
import com.wellavel.ehub.model.ITaxFormModel;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

public class TaxFormListFragment extends BaseListFragment<ITaxFormModel> implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private TaxFormHistoryAdapter mAdapter;

    private String mEmployeeNumber;
    private String mEmployeeName;
    protected int mRowsToDisplay;

    /**
     * The employee travels under the keys "employee_number" and "employee_name", and onAttach and
     * onActivityCreated read both back by those keys, so the keys must stay in step.
     */
    public static TaxFormListFragment newInstance(String employeeNumber, String employeeName) {
        TaxFormListFragment taxFormListFragment = new TaxFormListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("employee_number", employeeNumber);
        bundle.putString("employee_name", employeeName);
        taxFormListFragment.setArguments(bundle);

        return taxFormListFragment;
    }

    @Override
    protected void injectComponent(ModelComponent injector) {
        injector.inject(this);
    }

    @Override
    public int callModel() {
        int requestId = getModel().getTaxFormHistory(mEmployeeNumber);
        return requestId;
    }

    @Override
    public void doFilter(String queryString) {
        // These are the columns the search text is matched against. Restarting loader 1 with this
        // bundle makes onCreateLoader use this selection in place of the employeeId filter.
        String[] searchColumns = new String[]{ "companyName", "taxYear", "typeDescription"};

        QuerySelection query = QuerySelection.createSearch(queryString, searchColumns);
        getLoaderManager().restartLoader(1, query.toBundle(), this);
    }

    /*
    ***********************************************
    * Fragment Lifecycle
    ***********************************************
    */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mEmployeeNumber = getArguments().getString("employee_number");
        mEmployeeName = getArguments().getString("employee_name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the arguments
        Bundle args = getArguments();
        // Read again here, after onAttach, so the fields are set before onCreateLoader and
        // setupHeader need them.
        mEmployeeNumber = args.getString("employee_number");
        mEmployeeName = args.getString("employee_name");
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new TaxFormHistoryAdapter(getActivity(), null, 0);

        // The adapter starts with a null cursor, and rows appear only once onLoadFinished swaps a
        // cursor in.
        mAdapter.hideDate();
        mAdapter.setDisplayHeaders(true);
        setListAdapter(mAdapter);

        // Initialize the loader.
        getLoaderManager().initLoader(1, null, this);
        // The header shows the name with the number prefixed by '#', so employee number 1234
        // displays as "#1234".
        setupHeader(mEmployeeName, "#" + mEmployeeNumber);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Cursor-backed items come back as a CursorWrapper positioned on the clicked row. The
        // wrapped cursor shares that position, so EntityMapper reads the clicked row's columns.
        CursorWrapper cw = (CursorWrapper) l.getItemAtPosition(position);
        Cursor cursor = cw.getWrappedCursor();
        TaxFormMetadata taxForms = EntityMapper.getEntity(cursor, TaxFormMetadata.class);

        // A row without a valid PDF URL does nothing on click. Otherwise a short snackbar appears
        // and the model starts fetching the PDF.
        if (ToolKit.isValidStringCheck(taxForms.getTaxFormPdfUrl())) {
            Snackbar.make( getActivity().findViewById(android.R.id.content), R.string.downloading, Snackbar.LENGTH_SHORT).show();
            getModel().getTaxFormPdf(taxForms);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        QuerySelection query;

        // A bundle is present only after doFilter calls restartLoader. initLoader passes null,
        // which falls back to the employeeId filter.
        if (args != null) {
            query = QuerySelection.fromBundle(args);
        } else {
            query = new QuerySelection("employeeId = ?", new String[]{mEmployeeNumber});
        }


        // Now create and return a CursorLoader that will take care of
        // creating a Cursor for the data being displayed.
        return new CursorLoader(getActivity(),
                EHubContract.Taxforms.CONTENT_URI,
                null,
                query.selection,
                query.selectionArgs,

                "taxYear DESC"
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in. (The framework will take care of closing the
        // old cursor once we return.)
        if (loader.getId() == 1) {
            mAdapter.swapCursor(data);
        }

        // The count is taken for every finished load, filtered ones included, and is logged both
        // as a size-bucket label and as the raw value.
        int rowCount = data.getCount();

        AnalyticsManager.getInstance(getActivity()).logEvent(
                AnalyticsEvent.TAX_FORMS,
                SizeBucket.XS.rangeLabel(rowCount),
                (long) rowCount
        );
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
