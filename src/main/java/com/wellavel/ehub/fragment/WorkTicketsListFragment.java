/*
 * Lists work tickets from the WorkTicketLookups content URI, using a cursor loader with id 1 that
 * feeds an OpenWorkTicketsAdapter. onAttach reads the job number and module type from the
 * arguments that newInstance stores, and it requires the host activity to implement
 * WorkTicketsListener. onActivityCreated then builds the adapter and starts the loader. The module
 * type chooses the query selection, the model call in callModel and the analytics event. doFilter
 * restarts the loader with a search selection, onLoadFinished swaps the cursor in and records the
 * signature flag, and a click passes the row's fields to the listener.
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

import com.wellavel.ehub.adapter.OpenWorkTicketsAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IWorkTicketModel;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;

import app.actions.PageType;
import app.actions.SizeBucket;

public class WorkTicketsListFragment extends BaseListFragment<IWorkTicketModel> implements LoaderManager.LoaderCallbacks<Cursor>
{

  private String                mEmployeeNumber;
  /**
   * Set in onAttach, where it defaults to 1 if the argument is missing; values other than 0 and 2
   * take the default branches.
   */
  private int                   mModuleType;

  private WorkTicketsListener   mWorkTicketsListener;
  private OpenWorkTicketsAdapter mOpenWorkTicketsAdapter;
  /**
   * Taken from the first row on each non-empty load, so an empty load leaves the previous value in
   * place.
   */
  private boolean               mHasSignatures;
  private String                mJobNumber;

  /**
   * New fragment instance
   *
   * @param jobNumber
   *          the job number whose tickets are listed
   * @param moduleType
   *          the module type of the list
   * @return the new WorkTicketsListFragment instance
   */

  public static WorkTicketsListFragment newInstance(String jobNumber, int moduleType)
  {
    WorkTicketsListFragment f = new WorkTicketsListFragment();

    Bundle args = new Bundle();
    // These keys must match the ones that onAttach reads back.
    args.putString("job_number", jobNumber);
    args.putInt("moduleType", moduleType);
    f.setArguments(args);

    return f;
  }

  public WorkTicketsListFragment()
  {}

  /* List View */
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    getListView().setTextFilterEnabled(true);
    getListView().setFastScrollEnabled(true);

    // The adapter starts with no cursor; rows appear once onLoadFinished swaps one in.
    mOpenWorkTicketsAdapter = new OpenWorkTicketsAdapter(getActivity(), null, 0, PageType.NONE);
    mOpenWorkTicketsAdapter.setDisplayHeaders(false);
    setListAdapter(mOpenWorkTicketsAdapter);
    // Prepare the loader, either re-connect with an existing one, or start a new one.
    getLoaderManager().initLoader(1, null, this);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // The fragment must have arguments set, as newInstance does, before it is attached.
    mJobNumber = getArguments().getString("job_number");
    mModuleType = getArguments().getInt("moduleType", 1);

    try
    {
      // If the host does not implement WorkTicketsListener, the cast fails and the exception is
      // rethrown with a readable message.
      mWorkTicketsListener = (WorkTicketsListener) activity;
    }
    catch (ClassCastException e)
    {
      throw new ClassCastException(activity.toString() + " must implement WorkTickets ListFragment.Callbacks");
    }
  }

  @Override
  public int callModel()
  {
    // The default label sits before case 2, but Java still matches 2 to its own case, so only
    // values other than 0 and 2 reach default. For ESS_BASE users the default branch passes an
    // empty string in place of the job number.
    switch (mModuleType)
    {
      case 0:
        return getModel().getOpenWorkTickets();
      default:

        if (UserManager.getUser().getUserType() == UserType.ESS_BASE)
          return getModel().getWorkTickets("");
        else
          return getModel().getWorkTickets(mJobNumber);
      case 2:
        return getModel().getAnEmployeesWorkTickets(mJobNumber);
    }
  }

  @Override
  protected void injectComponent(ModelComponent component)
  {
    // The component sets the model through WorkTicketsListFragment_MembersInjector.
    component.inject(this);
  }

  @Override
  public void doFilter(String newFilter)
  {
    // refresh entire list retaining the module type filter
    QuerySelection qs = QuerySelection.createSearch(newFilter, new String[] { "taskName", "searchablescheduledate", "ticketNumber", "jobDescription", "jobNumber" });
    // The two addArg calls that follow bind these placeholders. For example, module type 2 matches
    // rows with moduleType 2 or 10.
    qs.selection = qs.selection + " AND ( moduleType = ? OR moduleType = ? )";
    qs.addArg(String.valueOf(mModuleType));
    // Also allow module type 10
    qs.addArg("10");
    Bundle args = new Bundle();
    // onCreateLoader takes the search path whenever args is non-null.
    args.putParcelable("querySelection", qs);

    // Restarting drops the current load for id 1 and builds a new loader from these args.
    getLoaderManager().restartLoader(1, args, this);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id)
  {
    // The cast assumes the adapter returns a CursorWrapper positioned at the clicked row.
    CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);
    if (!cursor.isClosed())
    {
      String ticketNum = cursor.getString(cursor.getColumnIndex("ticketNumber"));
      String jobnumber = cursor.getString(cursor.getColumnIndex("jobNumber"));
      String jobDescription = cursor.getString(cursor.getColumnIndex("jobDescription"));
      mWorkTicketsListener.onWorkTicketSelected(ticketNum, mModuleType, mHasSignatures, jobnumber, jobDescription);
    }
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args)
  {

    // Only doFilter supplies args; the first initLoader call passes null.
    if (args != null)
    {
      QuerySelection qs = args.getParcelable("querySelection");
      return new CursorLoader(getActivity(), EHubContract.WorkTicketLookups.contentUri, null, qs.selection, qs.selectionArgs, "statusId, scheduleDate, jobDescription, taskName, ticketNumber");
    }

    // Without a filter, the module type is written straight into the SQL and only the job number
    // is bound. For example, type 1 gives "( moduleType = 1 ) AND ( jobNumber=? )"; a null job
    // number binds as the text "null".
    switch (mModuleType)
    {
      case 0:
        // Type 0 also matches any row whose statusId is 0, whatever its module type.
        String selectionSql = "moduleType = " + mModuleType + " OR statusId = 0 ";
        return new CursorLoader(getActivity(), EHubContract.WorkTicketLookups.contentUri, null, selectionSql, null, "statusId, scheduleDate, jobDescription, taskName, ticketNumber");
      default:
      	selectionSql = "( moduleType = " + mModuleType + " ) AND ( jobNumber=? ) ";
        return new CursorLoader(getActivity(), EHubContract.WorkTicketLookups.contentUri, null, selectionSql, new String[] { String.valueOf(mJobNumber) }, "statusId, scheduleDate, jobDescription, taskName, ticketNumber");
      case 2:
      	selectionSql = "( moduleType = " + mModuleType + " )";
        return new CursorLoader(getActivity(), EHubContract.WorkTicketLookups.contentUri, null, selectionSql, null, "statusId, scheduleDate, jobDescription, taskName, ticketNumber");
    }
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data)
  {
    // Swap the new cursor in. (The framework will take care of closing the old cursor once we return.)
    mOpenWorkTicketsAdapter.swapCursor(data);
    int count = data.getCount();

    // Read the signature flag from the first record for button display
    if (data.moveToFirst())
    {
      if (count > 0)
      {
        // Every sort order starts with statusId, so the flag comes from a row with the lowest
        // statusId.
        mHasSignatures = data.getInt(data.getColumnIndex("hasSignatures")) > 0;
      }
    }

    // The count is turned into a range label using the XL buckets, and the raw count is sent as
    // the event value.
    SizeBucket ranger = SizeBucket.XL;

    AnalyticsManager analyticsManager;
    AnalyticsEvent event;
    // Each branch gets the same manager; only the event differs by module type.
    switch (mModuleType)
    {
      default:
        analyticsManager = AnalyticsManager.getInstance(getActivity());
        event = AnalyticsEvent.WORKTICKETS_JOB;
        break;
      case 0:
        analyticsManager = AnalyticsManager.getInstance(getActivity());
        event = AnalyticsEvent.WORKTICKETS_OPEN;
        break;
      case 2:
        analyticsManager = AnalyticsManager.getInstance(getActivity());
        event = AnalyticsEvent.WORKTICKETS_EMPLOYEE;
        break;
    }
    analyticsManager.logEvent(event, ranger.rangeLabel(count), (long) count);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader)
  {
    // This is called when the last Cursor provided to onLoadFinished() above is about to be closed. We need to make sure we are no
    // longer using it.
    if (mOpenWorkTicketsAdapter != null)
    {
      mOpenWorkTicketsAdapter.swapCursor(null);
    }
  }

  /**
   * The host activity implements this and receives the clicked row's ticket number, job number and
   * description, together with the current module type and signature flag.
   */
  public interface WorkTicketsListener {
    public void onWorkTicketSelected(String ticketNumber, int moduleType, boolean hasSignatures, String jobNumber, String jobDescription);
  }
}
