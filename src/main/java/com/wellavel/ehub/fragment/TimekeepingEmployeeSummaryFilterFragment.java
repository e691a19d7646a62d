/*
 * Holds the date-range filter for the employee timekeeping summary and exposes it to the host
 * activity. onCreate builds the filter from the pay-period dates in the arguments, or restores it
 * from saved state, and onSaveInstanceState writes it back under the same "filter" key. onAttach
 * requires the activity to implement the listener, and clicks on the pay-period view are passed up
 * through onFilterChanged. updateDates replaces both dates and refreshes the shown range, while
 * the getters let the host read the dates and the built query selection.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.TimekeepingEmployeeSummaryFilter;

import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimekeepingEmployeeSummaryFilterFragment extends BaseFragment {

	private TimekeepingEmployeeSummaryFilter mFilter;

	/**
	 * The dates are stored as Serializable extras, and onCreate reads them back only when there is
	 * no saved state.
	 */
	public static TimekeepingEmployeeSummaryFilterFragment newInstance(Date startDate, Date endDate) {
		Bundle args = new Bundle();
		args.putSerializable("payPeriodFrom", startDate);
		args.putSerializable("payPeriodTo", endDate);

		TimekeepingEmployeeSummaryFilterFragment fragment = new TimekeepingEmployeeSummaryFilterFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Set in onAttach, so the listener calls below need the fragment to be attached first.
	 */
	TimekeepingSummaryEmployeeFilterListener mListener;

	public interface TimekeepingSummaryEmployeeFilterListener {
		void onFilterChanged();
	}

	private void notifyChange() {

		mListener.onFilterChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView returns the inflated filter layout.
		DetailsItemView payPeriodLocationObject = (DetailsItemView) getView().findViewById(R.id.tvPayPeriodFilterSelect);

		payPeriodLocationObject.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bubble up to the parent to get the changed info.
				mListener.onFilterChanged();
			}
		});

		// Shows the initial range from mFilter, which onCreate has already set from the arguments
		// or from saved state.
		setPayPeriodSelect();
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			mListener = (TimekeepingSummaryEmployeeFilterListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.getClass().getName() + " must implement " + TimekeepingSummaryEmployeeFilterListener.class.getName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored filter wins over the arguments, so dates changed by the user survive
		// recreation.
		if (savedInstanceState != null) {
			mFilter = savedInstanceState.getParcelable("filter");
		} else {
			// just set our values with what was passed to us. (In activity startup)
			mFilter = new TimekeepingEmployeeSummaryFilter();

			// Load the first pay period.
			Date startDate = (Date) getArguments().getSerializable("payPeriodFrom");
			Date endDate = (Date) getArguments().getSerializable("payPeriodTo");

			mFilter.setStartDate(new DateTime(startDate, DateTimeZone.UTC).withTimeAtStartOfDay());
			// The start snaps to midnight UTC and the end extends to the end of its day, so the
			// range covers the whole last day.
			mFilter.setEndDate(DateTimeHelper.withTimeAtEndOfDay(new DateTime(endDate, DateTimeZone.UTC)));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.filter_timekeeping_employee_summary, container, false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("filter", mFilter);
	}

	public void updateDates(String strStartDate, String strEndDate) {

		Date startPayePeriodDate =
				new Date(DateTimeHelper.formatDateIntoMillis(strStartDate));
		Date endPayPeriodDate =
				new Date(DateTimeHelper.formatDateIntoMillis(strEndDate));

		mFilter.setStartDate(new DateTime(startPayePeriodDate, DateTimeZone.UTC).withTimeAtStartOfDay());
		// Both dates are truncated to midnight UTC, and the label is then refreshed from the
		// updated filter.
		mFilter.setEndDate(new DateTime(endPayPeriodDate, DateTimeZone.UTC).withTimeAtStartOfDay());

		setPayPeriodSelect();
	}

	private void setPayPeriodSelect() {
		// The view is looked up on each call, so this needs the layout to exist already.
		final DetailsItemView propertyPayPeriod = (DetailsItemView) getView().findViewById(R.id.tvPayPeriodFilterSelect);
		propertyPayPeriod.setPrimaryText(mFilter.getDateRange());
	}

	public DateTime getStartDate() {
		return mFilter.getStartDate();
	}

	public DateTime getEndDate() {
		return mFilter.getEndDate();
	}

	public QuerySelection getFilterSelection() {
		// Builds a new QuerySelection from the current filter state on each call.
		return mFilter.build();
	}

	public String getDateRange() {
		// Returns an empty string if this is called before onCreate has set the filter.
		if (mFilter == null) return "";

		return mFilter.getDateRange();
	}

	@Override
	protected void injectComponent(ModelComponent modelComponent) {
		// no models in here.
	}
}
