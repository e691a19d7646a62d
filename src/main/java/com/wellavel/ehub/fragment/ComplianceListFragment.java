package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.wellavel.ehub.adapter.ComplianceListAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IComplianceModel;

import app.actions.SizeBucket;

import org.ehub1100.eh.ui.R;

public class ComplianceListFragment extends BaseListFragment<IComplianceModel> implements LoaderManager.LoaderCallbacks<Cursor> {

	private ComplianceListAdapter mComplianceAdapter;

	/** Swaps the loaded cursor into the adapter and logs the number of results. */
	@Override
	public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
		// The adapter takes the new cursor; the loader keeps ownership of closing it.
		mComplianceAdapter.swapCursor(cursor);
		final int resultCount = cursor.getCount();
		AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.COMPLIANCE_CODES,
				SizeBucket.XS.rangeLabel(resultCount), (long) resultCount);
	}

	/**
	 * Create new instance of this fragment
	 */
	public static ComplianceListFragment getInstance(final String employeeNumber, final String employeeName) {

		// The argument keys here must match those read in callModel, doFilter, onCreateLoader and
		// onActivityCreated.
		final Bundle args = new Bundle();
		args.putString("employee_number", employeeNumber);
		args.putString("employee_name", employeeName);
		final ComplianceListFragment fragment = new ComplianceListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/** Request compliance data for the employee This is not responsible for use to access the data, only perform an action to refresh the data */
	@Override
	public int callModel() {
		// Returns the request id from the model; results arrive through the content provider,
		// which the loader observes.
		final int requestId = getModel().getCompliance(getArguments().getString("employee_number"));
		return requestId;
	}

	/** Update the loader selection args for that of the user filter */
	@Override
	public void doFilter(final String filter) {
		final QuerySelection querySelection = QuerySelection.createSearch(filter,
			new String[] { "complianceDescription", "dateCompleted", "notes", "score", "skipped" });
		// The employee restriction is added on top of the search so a filter never widens the list
		// to other employees' records.
		querySelection.andEquals("employeeNumber", getArguments().getString("employee_number"));

		// Restarting loader 1 replaces the initial employee-only selection with the search
		// selection; onCreateLoader reads it back from the bundle under the key it expects.
		getLoaderManager().restartLoader(1, querySelection.toBundle(), this);
	}

	@Override
	protected void injectComponent(final ModelComponent modelComponent) {
		modelComponent.inject(this);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// create the adapter
		mComplianceAdapter = new ComplianceListAdapter(getActivity(), null, 0);
		mComplianceAdapter.setDisplayHeaders(true);
		getListView().setTextFilterEnabled(true);
		setListAdapter(mComplianceAdapter);

		// Loader id 1 must match the id passed to restartLoader in doFilter, or filtering would
		// create a second loader instead of replacing this one.
		getLoaderManager().initLoader(1, null, this);

		setNoResultsView(getView().findViewById(R.id.emptyList));
		setEmptyTextView((TextView)getView().findViewById(R.id.tvEmptyText));
		setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsCompliance)));

		final String employeeNumber = getArguments().getString("employee_number");
		// The header shows the employee name and the number prefixed with the numberSign string.
		setupHeader(getArguments().getString("employee_name"), getString(R.string.numberSign) + employeeNumber);
	}

	/** Create the compliance loader starting with a selection of those that are for the employee This can be changed later when filtering **/
	@Override
	public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		QuerySelection querySelection;
		if (args != null) {
			querySelection = (QuerySelection)args.getParcelable("querySelection");
		}
		else {
			// With no args this is the initial load, so only rows for this fragment's employee
			// number are selected.
			querySelection = new QuerySelection("employeeNumber = ?",
				new String[] { getArguments().getString("employee_number") });
		}

		// Rows are sorted by complianceSection, which the adapter's headers rely on to group items
		// by section.
		return new CursorLoader(getActivity(),
			EHubContract.Compliance.CONTENT_URI,
			null,
			querySelection.selection,
			querySelection.selectionArgs,
			"complianceSection");
	}

	/** The system calls this when the current loader is reset, making the data unavailable. */
	@Override
	public void onLoaderReset(final Loader<Cursor> cursorLoader) {
		// Dropping the cursor here keeps the adapter from reading a cursor the loader is about to
		// release.
		mComplianceAdapter.swapCursor(null);
	}
}
