/*
 * Lists jobs read through CursorLoader 1 from the team-time status content URI, and opens a job's
 * details through the host activity when any of its at-lunch, clocked-in or clocked-out values is
 * not "0". A search query is passed to the provider as the raw selection, and every query carries
 * the fixed sort-order value "list". When the job staff summary request finishes, the loader is
 * restarted and a content observer is registered so later changes force a reload; onDetach
 * unregisters it.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.wellavel.ehub.adapter.TeamTimeStatusListAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.DataSetChangeObserver;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import app.actions.ApiAction;
import app.actions.SizeBucket;

public class TeamTimeStatusListFragment extends BaseListFragment<ITeamTimeModel> implements LoaderManager.LoaderCallbacks<Cursor> {
  private TeamTimeStatusListListener mTeamTimeStatusListListener;
  private TeamTimeStatusListAdapter mTeamTimeStatusAdapter;
  /**
   * Loader 1 as last created or restarted; the observer's handler forces reloads on it.
   */
  private Loader<Cursor> mCursorLoader;
  private DataSetChangeObserver mDataSetChangeObserver;

  public interface TeamTimeStatusListListener {
    void startTeamTimeStatusDetails(String jobNumber, String jobName);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // The old cursor is returned by the swap, not closed, because the loader owns it; the row
    // count is logged with a label from the M size bucket.
    mTeamTimeStatusAdapter.swapCursor(cursor);
    int rowCount = cursor.getCount();
    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TEAMTIME_STATUS_JOBS,SizeBucket.M.rangeLabel(rowCount), (long) rowCount );
  }

  @Override
  public int callModel() {
    // Asks for a fresh job summary; its completion is handled in onRequestFinished.
    return getModel().getJobStaffSummary();
  }

  @Override
  public void doFilter(String query) {
    Bundle args = new Bundle();
    // Unlike the details screen, the query text goes in as the selection string itself, with no
    // selection arguments.
    args.putString("querySelection", query);
    // Restarting loader 1 replaces the previous query; a null query gives the same null selection
    // as the default load in onCreateLoader.
    getLoaderManager().restartLoader(1, args, this);
  }

  @Override
  protected void injectComponent(ModelComponent modelComponent) {
    modelComponent.inject(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mTeamTimeStatusAdapter = new TeamTimeStatusListAdapter(getActivity(), null, 0);
    mTeamTimeStatusAdapter.setDisplayHeaders(false);
    setListAdapter(mTeamTimeStatusAdapter);

    // The adapter is set first because onLoadFinished swaps into it, which can happen right away
    // when the loader already holds a result.
    mCursorLoader = getLoaderManager().initLoader(1, null, this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // Fails early so that onListItemClick can call the listener without a check.
      mTeamTimeStatusListListener = (TeamTimeStatusListListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement PayCheckListener");
    }
  }

  @Override
  public void onDetach() {
    // Stops change notifications while the activity is still reachable; the field is cleared even
    // when there is no activity left to unregister from.
    if (mDataSetChangeObserver != null && getActivity() != null) {
      getActivity().getContentResolver().unregisterContentObserver(mDataSetChangeObserver);
    }
    mDataSetChangeObserver = null;
    super.onDetach();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    String querySelection = args != null ? args.getString("querySelection") : null;
    // The constant "list" is passed in the sort-order position and goes to the provider unchanged.
    return new CursorLoader(
        getActivity(),
        EHubContract.TeamTimeStatus2.contentUri,
        null,
        querySelection,
        null,
        "list"
    );
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // The adapter item is its cursor moved to the tapped row.
    final CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);

    String mAtLunch = cursor.getString(cursor.getColumnIndex("atlunch"));
    String mClockedIn = cursor.getString(cursor.getColumnIndex("clockedin"));
    String mClockedOut = cursor.getString(cursor.getColumnIndex("clockedout"));

    // The values are compared as text: "0", "0", "0" makes the tap do nothing, while "0", "2", "0"
    // opens that job's details.
    if (!mAtLunch.equalsIgnoreCase("0") || !mClockedIn.equalsIgnoreCase("0") || !mClockedOut.equalsIgnoreCase("0")) {
      String mJobDescription = cursor.getString(cursor.getColumnIndex("jobdescription"));
      String mJobNumber = cursor.getString(cursor.getColumnIndex("jobnumber"));

      // The job description is passed on as the job name.
      mTeamTimeStatusListListener.startTeamTimeStatusDetails(mJobNumber, mJobDescription);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    // Clears the adapter before the loader closes its cursor.
    mTeamTimeStatusAdapter.swapCursor(null);
  }

  @Override
  public void onRequestFinished(int originalRequestId, int resultCode, Response payload, Request request, ApiAction action) {
    super.onRequestFinished(originalRequestId, resultCode, payload, request, action);

    // When the job staff summary request finishes, restart the loader.
    if (action == ApiAction.ACTION_GET_JOB_STAFF_SUMMARY && isAdded()) {
      // isAdded() keeps getLoaderManager() off a detached fragment; the new loader replaces the
      // field so forced reloads reach it.
      mCursorLoader = getLoaderManager().restartLoader(1, null, this);
    }

    // A message delivered here makes the current loader query again.
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        mCursorLoader.forceLoad();
      }
    };

    // Reload whenever the status data changes; the earlier observer is unregistered first
    if (getActivity() != null) {
      if (mDataSetChangeObserver != null) {
        getActivity().getContentResolver().unregisterContentObserver(mDataSetChangeObserver);
      }
      // This runs after every finished request, whatever its action, so each call replaces the
      // observer and its handler.
      mDataSetChangeObserver = new DataSetChangeObserver(
          getActivity(),
          handler
      );
      // With notifyForDescendants false, notifications are limited to exactly the status URI.
      getActivity().getContentResolver().registerContentObserver(
          EHubContract.TeamTimeStatus2.contentUri,
          false,
          mDataSetChangeObserver
      );
    }
  }
}
