/*
 * Shows the staff members on one job, read through CursorLoader 1 from the team-time details
 * content URI. The job number comes from the arguments set in newInstance and is read back in
 * onAttach, so it is in place before onActivityCreated starts the loader. onCreateLoader and
 * doFilter always put the job number first in the selection arguments. When the job staff details
 * request finishes, the loader is restarted and a content observer is registered so later data
 * changes force a reload; onDestroy unregisters it. Tapping a row hands the employee number and
 * formatted name to the host activity.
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

import com.wellavel.ehub.adapter.TeamTimeStatusDetailAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.DataSetChangeObserver;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.ToolKit;

import app.actions.ApiAction;
import app.actions.SizeBucket;

public class TeamTimeStatusDetailFragment extends BaseListFragment<ITeamTimeModel> implements LoaderManager.LoaderCallbacks<Cursor> {
  String mJobNumber;
  String mJobName;

  /**
   * Loader 1 as last created or restarted; the observer's handler forces reloads on whichever
   * loader is stored here.
   */
  private Loader<Cursor> mCursorLoader;

  /**
   * At most one observer is kept registered, because onRequestFinished unregisters the previous
   * one before adding a new one.
   */
  private DataSetChangeObserver mDataSetChangeObserver;

  /**
   * The host activity, cast in onAttach, which receives row taps.
   */
  private TeamTimeStatusDetailListListener mTeamTimeStatusDetailListListener;
  TeamTimeStatusDetailAdapter mTeamTimeStatusDetailAdapter;

  /**
   Interface callback for our activity to serve as implementing
   */
  public interface TeamTimeStatusDetailListListener {
    void onEmployeeSelected(String employeeNumber, String name);
  }

  /**
   Loader callback, loads cursor into the adapter
   */
  @Override
  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
    // swapCursor hands back the old cursor without closing it, leaving that to the loader that
    // owns it; the row count is then logged with a label from the S size bucket.
    mTeamTimeStatusDetailAdapter.swapCursor(cursor);
    int rowCount = cursor.getCount();
    AnalyticsManager.getInstance(getActivity()).logEvent(AnalyticsEvent.TEAMTIME_STATUS_PUNCHES_BY_JOB,SizeBucket.S.rangeLabel(rowCount), (long) rowCount );
  }

  /**
   Model callback, fetch the details of a job
   */
  @Override
  public int callModel() {
    // Asks for fresh staff details for this job; when that request completes, onRequestFinished
    // restarts the loader.
    return getModel().getJobStaffDetails(mJobNumber);
  }

  /**
   Creator method to instantiate the fragment
   */
  public static TeamTimeStatusDetailFragment newInstance(String number, String name) {
    // Job number and name travel in the arguments bundle, which the framework keeps when it
    // re-creates the fragment; onAttach reads them back under the same keys.
    TeamTimeStatusDetailFragment fragment = new TeamTimeStatusDetailFragment();
    Bundle args = new Bundle();
    args.putString("job_number", number);
    args.putString("job_name", name);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int refresh() {
    return callModel();
  }

  @Override
  public void doFilter(String query) {
    // Selection arguments are always the job number followed by the query, so job "1200" with
    // query "smi" gives {"1200", "smi"}, while the default load sends {job number, null}.
    String[] queryMap = new String[]{mJobNumber, query};
    Bundle args = new Bundle();
    args.putStringArray("querySelection", queryMap);
    // Restarting loader 1 with new arguments replaces its old query, and onLoadFinished swaps the
    // filtered cursor into the adapter.
    getLoaderManager().restartLoader(1, args, this);
  }

  @Override
  protected void injectComponent(ModelComponent modelComponent) {
    modelComponent.inject(this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mTeamTimeStatusDetailAdapter = new TeamTimeStatusDetailAdapter(getActivity(), null, 0);
    mTeamTimeStatusDetailAdapter.setDisplayHeaders(false);
    setListAdapter(mTeamTimeStatusDetailAdapter);

    // The adapter has to exist first, because onLoadFinished swaps into it; after a configuration
    // change initLoader reuses the existing loader 1.
    mCursorLoader = getLoaderManager().initLoader(1, null, this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Bundle args = getArguments();

    // Without arguments both job fields stay null, and the loader then queries with a null job
    // number.
    if (args != null) {
      mJobNumber = args.getString("job_number");
      mJobName = args.getString("job_name");
    }

    // Fails early if the host does not implement the listener, because onListItemClick calls it
    // with no null check.
    try {
      mTeamTimeStatusDetailListListener = (TeamTimeStatusDetailListListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement TeamTimeStatusDetailFragment.Callbacks");
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only selection arguments are sent; the selection string and the sort order are both null.
    String[] querySelection = args != null ? args.getStringArray("querySelection") : new String[]{mJobNumber, null};
    return new CursorLoader(
            getActivity(),
            EHubContract.TeamTimeStatus2.detailsContentUri,
            null,
            null,
            querySelection,
            null
    );
  }

  @Override
  public void onListItemClick(ListView l, View view, int position, long id) {
    super.onListItemClick(l, view, position, id);

    // The adapter item at this position is its cursor moved to the tapped row, so the column reads
    // below come from that row.
    final CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);

    String employeeNumber = cursor.getString(cursor.getColumnIndex("empnumber"));
    String firstName = cursor.getString(cursor.getColumnIndex("firstname"));
    // A leading space lets the parts join as first, middle and last; a null column value
    // concatenates to the text " null".
    String middleName = " " + cursor.getString(cursor.getColumnIndex("middlename"));
    String lastName = " " + cursor.getString(cursor.getColumnIndex("lastname"));

    // A middle name "Ann" stays " Ann", while a null one becomes " null" here and is replaced by
    // an empty string so the word null never shows in the name.
    middleName = ToolKit.isValidStringCheck(middleName) && !middleName.equals(" null") ? middleName : "";

    mTeamTimeStatusDetailListListener.onEmployeeSelected(employeeNumber, ToolKit.formatName(firstName, middleName, lastName));
  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
    // Drops the adapter's reference before the loader closes its cursor.
    mTeamTimeStatusDetailAdapter.swapCursor(null);
  }

  @Override
  public void onDestroy() {
    if (mDataSetChangeObserver != null && getActivity() != null) {
      getActivity().getContentResolver().unregisterContentObserver(mDataSetChangeObserver);
      mDataSetChangeObserver = null;
    }
    super.onDestroy();
  }

  @Override
  public void onRequestFinished(int originalRequestId, int resultCode, Response response, Request request, ApiAction action) {
    super.onRequestFinished(originalRequestId, resultCode, response, request, action);

    // When the job staff details request finishes, restart the loader.
    if (action == ApiAction.ACTION_GET_JOB_STAFF_DETAILS && isAdded()) {
      // isAdded() keeps getLoaderManager() from running on a detached fragment; the returned
      // loader replaces the field so forced reloads reach it.
      mCursorLoader = getLoaderManager().restartLoader(1, null, this);
    }

    // Any message delivered to this handler makes the current loader query again.
    Handler handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        mCursorLoader.forceLoad();
      }
    };

    // Reload whenever the details data changes; the earlier observer is unregistered first
    if (getActivity() != null) {
      if (mDataSetChangeObserver != null) {
        getActivity().getContentResolver().unregisterContentObserver(mDataSetChangeObserver);
      }
      // This runs after every finished request, whatever its action, so each call swaps in a new
      // observer bound to a new handler.
      mDataSetChangeObserver = new DataSetChangeObserver(
              getActivity(),
              handler
      );
      // With notifyForDescendants false, only changes reported for exactly the details URI reach
      // the observer.
      getActivity().getContentResolver().registerContentObserver(
              EHubContract.TeamTimeStatus2.detailsContentUri,
              false,
              mDataSetChangeObserver
      );
    }
  }
}
