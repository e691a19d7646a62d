/*
 * Lists one employee's hourly benefit rows from the Benefits content URI, under a header with the
 * employee's name and number. getInstance stores the number and name in the arguments. Loader 1
 * first filters by employeeNumber; later searches restart that loader with a four-column text
 * search that is still tied to the employee. callModel asks the injected model to fetch that
 * employee's benefits. Each load is swapped into the adapter and its row count is logged to
 * analytics, and clicks are forwarded to the host.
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
import android.widget.TextView;

import app.actions.SizeBucket;

import com.wellavel.ehub.adapter.HourlyBenefitsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IHourlyBenefitsModel;

import org.ehub1100.eh.ui.R;

public class HourlyBenefitsListFragment extends BaseListFragment<IHourlyBenefitsModel> implements LoaderManager.LoaderCallbacks<Cursor> {

  private HourlyBenefitsAdapter mHourlyBenefitsAdapter;
  private HourlyBenefitListener mHourlyBenefitListener;

  public static HourlyBenefitsListFragment getInstance(String employeeNumber, String employeeName) {
    Bundle args = new Bundle();
    args.putString("employee_number", employeeNumber);
    args.putString("employee_name", employeeName);
    HourlyBenefitsListFragment fragment = new HourlyBenefitsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public interface HourlyBenefitListener {
    void onHourlyBenefitClick();
  }

  /**
   * Returns the model's request ID for fetching this employee's benefits.
   */
  @Override
  public int callModel() {
    return getModel().getHourlyBenefits(getArguments().getString("employee_number"));
  }

  @Override
  public void doFilter(String query) {
    QuerySelection querySelection = QuerySelection.createSearch(
            query, new String[]{"benefitDescription", "hours", "description", "searchableTransactionDate"});
    // ANDing in the employee number keeps search results limited to this employee's rows.
    querySelection.andEquals("employeeNumber", getArguments().getString("employee_number"));
    // Uses loader ID 1, the same as initLoader, so the filtered query replaces the current one.
    getLoaderManager().restartLoader(1, querySelection.toBundle() , this);
  }

  @Override
  protected void injectComponent(ModelComponent component) {
    component.inject(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mHourlyBenefitsAdapter = new HourlyBenefitsAdapter(getActivity(), null, 0);
    mHourlyBenefitsAdapter.setDisplayHeaders(true);
    getListView().setTextFilterEnabled(true);
    setListAdapter(mHourlyBenefitsAdapter);
    // Null args make onCreateLoader use its default employee-number selection.
    getLoaderManager().initLoader(1, null, this);
    setNoResultsView(getView().findViewById(R.id.emptyList));
    setEmptyTextView((TextView) getView().findViewById(R.id.tvEmptyText));
    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsHourlyBenefits)));

    String employeeNumber = getArguments().getString("employee_number");

    setupHeader(getArguments().getString("employee_name"),
        getString(R.string.numberSign) + employeeNumber);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {

      mHourlyBenefitListener = (HourlyBenefitListener) activity;

    } catch (ClassCastException e) {
      // Rethrowing makes attachment fail at once when the host cannot receive clicks.
      throw new ClassCastException(activity.toString() + " must implement HourlyBenefitListener");
    }

  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    QuerySelection mQuerySelection;
    if (args != null) {
      // The bundle from doFilter holds the selection under the querySelection key.
      mQuerySelection = (QuerySelection) args.getParcelable("querySelection");
    } else {
      mQuerySelection = new QuerySelection("employeeNumber = ?", new String[]{getArguments().getString("employee_number")});
    }

    // Sorts rows by benefit description, then by transaction date within each description.
    return new CursorLoader(getActivity(), EHubContract.Benefits.CONTENT_URI, null, mQuerySelection.selection, mQuerySelection.selectionArgs, "benefitDescription, transactionDate");
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);
    // The host is told only that a click happened; no row data is passed.
    mHourlyBenefitListener.onHourlyBenefitClick();
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    mHourlyBenefitsAdapter.swapCursor(data);
    int count = data.getCount();
    // Logs the row count twice, as a size-bucket label and as a numeric value. For example, 12
    // rows logs the bucket label for 12 together with the value 12.
    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.HOURLY_BENEFITS, SizeBucket.XS.rangeLabel(count), (long)count);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Drops the adapter's cursor because the loader is about to close it.
    mHourlyBenefitsAdapter.swapCursor(null);
  }

}
