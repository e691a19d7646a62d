/*
 * Shows the detail rows of one hourly time-off benefit, loaded from the content provider with a
 * CursorLoader. newInstance packs the benefit ID, description and hour values into the fragment
 * arguments. onActivityCreated reads them back, builds the adapter and empty-list view, sets the
 * header to the description and available hours, then starts the loader. Loaded rows are swapped
 * into the adapter, and a loader reset clears its cursor.
 */
package com.wellavel.ehub.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavel.ehub.adapter.TimeOffBenefitBucketListAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;

import org.ehub1100.eh.ui.R;

public class TimeOffBenefitBucketListFragment extends BaseListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

  private static final String DATE_FORMAT_MMDDYYYY = "MM/dd/yyyy";
  private static final int HOURLY_BENEFIT_BY_ID = 1;
  /**
   * Loader ID used both to start the query and to recognise it in onCreateLoader and
   * onLoadFinished.
   */
  private static final int HOURLY_BENEFIT_DETAIL_BY_ID = 2;

  private TimeOffBenefitBucketListAdapter mTimeOffBenefitBucketListAdapter;

  float currentHoursGlobal;
  private int benefitId;
  ListView mListView;

  @Override
  public int callModel() {
    return 0;
  }

  @Override
  protected void injectComponent(ModelComponent component) {

  }

  /**
   * childNumber is stored as benefitId and pendingHours as noSubtractionHours; these keys must
   * match the ones onActivityCreated reads back, where missing floats default to 0.
   */
  public static TimeOffBenefitBucketListFragment newInstance(int childNumber, String description, float currentHours, float pendingHours) {
    TimeOffBenefitBucketListFragment infoFragment = new TimeOffBenefitBucketListFragment();
    Bundle args = new Bundle();
    args.putInt("benefitId", childNumber);
    args.putString("benefitDescription", description);
    args.putFloat("benefitHours", currentHours);
    args.putFloat("noSubtractionHours", pendingHours);
    infoFragment.setArguments(args);

    return infoFragment;
  }

  private void setupHourlyBenefitLoader() {
    // restartLoader replaces any existing loader with this ID, so the query runs again with the
    // current benefitId each time the activity is created.
    getLoaderManager().restartLoader(HOURLY_BENEFIT_DETAIL_BY_ID, null, this);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    switch (id) {
      case HOURLY_BENEFIT_DETAIL_BY_ID:
        // Selects rows whose BenefitID equals this fragment's benefitId, sorted by Type ascending
        // and then WorkDate; a null projection returns all columns.
        return new CursorLoader(
                getActivity(),
                EHubContract.TimeOffRequestHourlyBenefitDetail.contentUri,
                null,
                "BenefitID = ?",
                new String[]{String.valueOf(benefitId)},
                "Type ASC, WorkDate"
        );

      default:
        // Should never get here
        break;
    }

    return null;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // An empty result is not swapped in, so the adapter keeps whatever cursor it had, which is
    // null right after onActivityCreated.
    if (data.getCount() == 0) {
      return;
    }


    switch (loader.getId()) {
      case HOURLY_BENEFIT_DETAIL_BY_ID:
        mTimeOffBenefitBucketListAdapter.swapCursor(data);
        break;

      default:
        // Should never have gotten here
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // The adapter exists only after onActivityCreated, so this check avoids a null dereference if
    // a reset comes earlier.
    if (mTimeOffBenefitBucketListAdapter != null) {
      mTimeOffBenefitBucketListAdapter.swapCursor(null);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Must be set before setupHourlyBenefitLoader runs below, since onCreateLoader puts it into
    // the selection arguments.
    benefitId = getArguments().getInt("benefitId");

    float benefitHours = getArguments().getFloat("benefitHours", 0);
    float noSubtractionHours = getArguments().getFloat("noSubtractionHours", 0);


    // Starts with no cursor; rows arrive later when onLoadFinished swaps one in.
    mTimeOffBenefitBucketListAdapter = new TimeOffBenefitBucketListAdapter(getActivity(), null, 0, benefitHours);
    mTimeOffBenefitBucketListAdapter.setDisplayHeaders(false);

    getListView().setTextFilterEnabled(false);

    setListAdapter(mTimeOffBenefitBucketListAdapter);

    // Set empty view and header
    setNoResultsView(getView().findViewById(R.id.emptyList));
    setEmptyTextView((TextView) getView().findViewById(R.id.tvEmptyText));
    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsHourlyBenefits)));

    String description = getArguments().getString("benefitDescription");

    // %,.2f groups thousands and keeps two decimals in the default locale, so 1234.5 becomes
    // "1,234.50" in an English locale, followed by the available-hours label.
    setupHeader(description, String.format("%,.2f", (benefitHours)) + " " + getString(R.string.available_hours));

    setupHourlyBenefitLoader();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Hides the search action; this list offers no filtering, and doFilter below is empty.
    MenuItem menuItem = menu.findItem(R.id.menu_search);
    menuItem.setVisible(false);
  }

  @Override
  public void doFilter(String query) {

  }

}
