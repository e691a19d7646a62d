package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.wellavel.ehub.adapter.TimekeepingEmployeeRecordSummaryAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimekeepingEmployeeRecordsSummaryFragment extends BaseListFragment<ITimekeepingModel>
		implements LoaderManager.LoaderCallbacks<Cursor> {
	private static final int TIMEKEEPING_EMPLOYEE_LOADER = 55;

	/**
	 * The arguments bundle is empty; the date range comes from the hosting activity through
	 * mListener.
	 */
	public static TimekeepingEmployeeRecordsSummaryFragment newInstance() {
		Bundle args = new Bundle();

		TimekeepingEmployeeRecordsSummaryFragment fragment = new TimekeepingEmployeeRecordsSummaryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	ITimekeepingSummaryRecordList mListener;
	private TimekeepingEmployeeRecordSummaryAdapter mAdapter;

	/**
	 * The hosting activity must implement this; onAttach enforces it, and the date and filter
	 * getters are read while loaders are created.
	 */
	public interface ITimekeepingSummaryRecordList {
		DateTime getEndDate();
		DateTime getStartDate();
		QuerySelection getFilterSelection();
		String getFilterSortOrder();
		void toggleFilter();
	}

	public TimekeepingEmployeeRecordsSummaryFragment() {
		// Required empty public constructor
	}

	@Override
	public int callModel() {
		// Uses the listener's dates as given, without the UTC start-of-day normalisation applied
		// to the header.
		return getModel().GetTimekeepingSummaryEmployeeRecords(
				mListener.getStartDate().toDate(),
				mListener.getEndDate().toDate());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// Parse the filter.
		QuerySelection currentSelection;

		// Check to see if we're responding to a filter or just showing the filtered data.
		if (args != null) {
			// We have a search in here.
			currentSelection = args.getParcelable("querySelection");

		} else {
			// No search, so use the whole filter selection.
			currentSelection = mListener.getFilterSelection();
		}
		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.
		return new CursorLoader(getActivity(),
				EHubContract.TimekeepingSummaryEmployeeRecords.CONTENT_URI, null,
				currentSelection.selection, currentSelection.selectionArgs,
				"workDate ASC, jobDescription, regularHours DESC, overtimeHours DESC, doubleTimeHours DESC, payRate");
	}




	/**
	 * The search text is ANDed with the current pay-period filter so searching never widens past
	 * the selected range.
	 */
	@Override
	public void doFilter(String constraint) {

		// First we query the data provider with the constraint passed in.
		QuerySelection filterItem = QuerySelection.createSearch(constraint,
				new String[] {
						"jobDescription",
						"jobNumber",
						"searchableWorkDate",
						"paycheckDescription"
				});



		// See if there's anything else going on (pay period filter or user queries)
		QuerySelection extraSelections = mListener.getFilterSelection();

		// merge the selections
		filterItem.selection = "(" + filterItem.selection + ") AND (" + extraSelections.selection + ")";

		// merge our selection args as well
		filterItem.addArgs(extraSelections.selectionArgs);

		Bundle searchBundle = new Bundle();
		searchBundle.putParcelable("querySelection", filterItem);
		// Passes filterItem.toBundle() rather than searchBundle, so onCreateLoader reads whatever
		// toBundle stores under "querySelection"; searchBundle is never handed to the loader.
		getLoaderManager().restartLoader(TIMEKEEPING_EMPLOYEE_LOADER, filterItem.toBundle(), this);
	}

	public String getDateRange(DateTime startDate, DateTime endDate)
	{
		String startDateText = DateTimeFormat.get(DateTimeFormat.DATE_LIST, startDate.getMillis());
		String range = ""; // our return value


		// Compares only day-of-year and month, not year, so a range from one year into the same
		// day or month of the next year falls into the shorter branches.
		if (startDate.getDayOfYear() != endDate.getDayOfYear()) {
			// we have multiple days in here
			if (startDate.getMonthOfYear() != endDate.getMonthOfYear()) {
				// So we cross months
				range = startDateText + " - " + DateTimeFormat.get(DateTimeFormat.DATE_LIST, endDate.getMillis()) + ", " + endDate.getYear();
			} else {
				// So it's the same month but different days.
				range = startDateText + " - " + endDate.getDayOfMonth() + ", " + startDate.getYear();
			}
		} else {
			// Same day, so we'll just display the single day
			range = startDateText + ", " + startDate.getYear();
		}

		return range;
	}

	@Override
	protected void injectComponent(ModelComponent modelComponent) {
		modelComponent.inject(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The adapter must exist before initLoader, because a cached cursor can be delivered to
		// onLoadFinished straight away.
		mAdapter = new TimekeepingEmployeeRecordSummaryAdapter(getActivity(),null,0);

		mAdapter.setDisplayHeaders(true);
		getLoaderManager().initLoader(TIMEKEEPING_EMPLOYEE_LOADER, null, this);
		// Both dates are moved to UTC midnight so the day and month comparisons in getDateRange
		// are not thrown off by the device time zone.
		DateTime startDate = new DateTime(mListener.getStartDate().toDate(), DateTimeZone.UTC).withTimeAtStartOfDay();
		DateTime endDate = new DateTime(mListener.getEndDate().toDate(), DateTimeZone.UTC).withTimeAtStartOfDay();

		setupHeader(getDateRange(startDate, endDate), "");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (ITimekeepingSummaryRecordList) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement " + ITimekeepingSummaryRecordList.class.getName());
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Swap the new cursor in.  (The framework will take care of closing the
		// old cursor once we return.)
		mAdapter.swapCursor(data);

		// Assigns the adapter only after data has arrived, so the list shows its empty or loading
		// state until then.
		setListAdapter(mAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.timekeeping_list_menu, menu);

		setupOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_filter) {
			mListener.toggleFilter();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// clear out the old cursor.
		mAdapter.swapCursor(null);
	}

	/**
	 * Refreshes the model for the new dates, then restarts the loader with null args so the whole
	 * filter selection is reapplied.
	 */
	public void updateForFilterChange() {
		callModel();
		getLoaderManager().restartLoader(TIMEKEEPING_EMPLOYEE_LOADER, null, this);
	}
}
