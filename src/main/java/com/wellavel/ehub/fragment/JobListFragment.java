/*
 * Lists jobs from the Jobs content URI in a cursor-backed list for one of three modules chosen by
 * the arguments: dashboard, timekeeping or QA, the default. A loader with id 1 runs the query:
 * onCreateLoader builds the default selection from the module type and flags, and doFilter
 * restarts the same loader with a search selection in its bundle. Each loaded cursor is swapped
 * into JobsAdapter and its row count logged as an analytics event. Tapping a row reads its columns
 * and passes the job to the host activity, which must implement JobListener.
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

import com.wellavel.ehub.adapter.JobsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.service.VersionManager;

import org.ehub1100.eh.ui.R;

import app.actions.SizeBucket;

public class JobListFragment extends BaseListFragment<IJobModel> implements LoaderManager.LoaderCallbacks<Cursor> {

  private JobListener mJobListener;
  private JobsAdapter mJobsAdapter;
  /**
   * Read from the arguments in onCreate. Wherever both are checked, dashboard takes precedence
   * over timekeeping.
   */
  private boolean mShowOnlyHierarchyJobs = false;
  private boolean mShowOnlyDashboardJobs = false;
  private boolean mIsTimekeepingJobs = false;
  private boolean mShowSharedJobs = false;

  public static JobListFragment newInstance(boolean onlyHierarchyJobs, boolean onlyDashboardJobs, boolean timekeepingJobs, boolean showSharedJobs) {
    JobListFragment answer = new JobListFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("onlyHierarchyJobs", onlyHierarchyJobs);
    bundle.putBoolean("onlyDashboardJobs", onlyDashboardJobs);
    bundle.putBoolean("timekeepingJobs", timekeepingJobs);
    bundle.putBoolean("showSharedJobs", showSharedJobs);
    answer.setArguments(bundle);
    return answer;
  }

  @Override
  protected void injectComponent(ModelComponent component) {
    component.inject(this);
  }

  @Override
  public int callModel() {

    // Uses the same precedence as getModuleType: dashboard, then timekeeping, otherwise all jobs.
    if (mShowOnlyDashboardJobs) {
      return getModel().getDashBoardActiveJobs();
    }
    else if (mIsTimekeepingJobs) {
      return getModel().getTimekeepingJobs();
    }
    else {
      return getModel().getJobs();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getListView().setTextFilterEnabled(true);
    getListView().setFastScrollEnabled(true);
    // The adapter starts without a cursor; initLoader with null args makes onCreateLoader build
    // the default selection.
    mJobsAdapter = new JobsAdapter(getActivity(), null, 0);
    mJobsAdapter.setDisplayHeaders(true);
    setListAdapter(mJobsAdapter);
    getLoaderManager().initLoader(1, null, this);

    setNoResultsView(getView().findViewById(R.id.emptyList));

    setEmptyTextView((TextView) getView().findViewById(R.id.tvEmptyText));

    setEmptyTextValue(getString(R.string.noAvailableItemsPrefix, getString(R.string.noResultsJobs)));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails at attach time if the host cannot receive job selections.
      mJobListener = (JobListener) activity;
    }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement JobListFragment.Callbacks");
    }
  }

  @Override
  public void onCreate(Bundle inState) {
    super.onCreate(inState);

    if (getArguments() != null) {
      mShowOnlyHierarchyJobs = getArguments().getBoolean("onlyHierarchyJobs", false);
      mShowOnlyDashboardJobs = getArguments().getBoolean("onlyDashboardJobs", false);
      mIsTimekeepingJobs = getArguments().getBoolean("timekeepingJobs", false);
      mShowSharedJobs = getArguments().getBoolean("showSharedJobs", false);
    }
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    // The job name comes from the row's tvLeft text rather than a cursor column; any positive
    // value in the flag columns counts as true.
    final CursorWrapper c = (CursorWrapper) l.getItemAtPosition(position);
    String jobNumber = c.getString(c.getColumnIndex("jobNumber"));
    TextView tvLeft = (TextView) v.findViewById(R.id.tvLeft);
    int jobRowId = c.getInt(c.getColumnIndex("_id"));
    boolean isHierarchyJob = c.getInt(c.getColumnIndex("isHierarchyJob")) > 0;
    boolean isSharedJob = c.getInt(c.getColumnIndex("sharedJob")) > 0;
    mJobListener.onJobSelected(jobNumber, tvLeft.getText().toString(), jobRowId, isHierarchyJob, isSharedJob);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor c) {
    mJobsAdapter.swapCursor(c);
    // Log number of jobs viewed
    int resultCount = c.getCount();
    AnalyticsEvent event;
    if (mShowOnlyDashboardJobs) {
      event = AnalyticsEvent.JOBS_DASHBOARD;
    }
    else {
      if (mIsTimekeepingJobs) {
        event = AnalyticsEvent.JOBS_TIMEKEEPING;
      }
      else {
        event = AnalyticsEvent.JOBS_QA;
      }
    }
    // The count is logged both as a SizeBucket.M range label and as the raw number.
    AnalyticsManager.getInstance(getActivity()).logEvent(event, SizeBucket.M.rangeLabel(resultCount), (long) resultCount);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    // Drops the adapter's cursor when the loader's data becomes invalid.
    mJobsAdapter.swapCursor(null);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    final QuerySelection selection;
    // Args are present only when doFilter restarted the loader.
    if (args != null) {
      selection = (QuerySelection) args.getParcelable("querySelection");
    }
    else {
      // Example: a QA list limited to hierarchy jobs queries moduleType 1 and isHierarchyJob 1.
      // Shared jobs are excluded unless requested, but only when the shared-job feature is
      // enabled; results are sorted by jobName.
      selection = new QuerySelection("moduleType = ?", new String[]{String.valueOf(getModuleType())});
      if (mShowOnlyHierarchyJobs)
        selection.andEquals("isHierarchyJob", "1");

      if (!mShowSharedJobs && VersionManager.useSharedJobProfileFeature()) {
        selection.andEquals("sharedJob", "0");
      }
    }
    return new CursorLoader(getActivity(), EHubContract.Jobs.CONTENT_URI, null, selection.selection, selection.selectionArgs,
        "jobName");
  }

  @Override
  public void doFilter(String filterText) {
    final QuerySelection selection = QuerySelection.createSearch(filterText, new String[]{"jobName",
        "jobNumber"});
    // Adding extra selection logic here for filtered module type.
    selection.andEquals("moduleType", String.valueOf(getModuleType()));
    final Bundle bundle = new Bundle();
    bundle.putParcelable("querySelection", selection);
    getLoaderManager().restartLoader(1, bundle, this);
  }

  /**
   * The module code used in queries is dashboard 2, timekeeping 4 and QA 1, with the same
   * precedence as callModel.
   */
  private int getModuleType() {
    final int moduleType;
    if (mShowOnlyDashboardJobs) {
      //dashboard
      moduleType = 2;
    }
    else if (mIsTimekeepingJobs) {
      // Time keeping
      moduleType = 4;
    }
    else {
      // QA
      moduleType = 1;
    }
    return moduleType;
  }

  public interface JobListener {
    void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared);
  }
}
