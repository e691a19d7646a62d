/*
 * Shows a list of deficiency reviews from the local content provider, filtered by deficiency
 * status and optionally by job, and reports taps and the screen title to its host activity.
 * newInstance packs the job number, landing-page mode and status into arguments, and onCreate
 * unpacks them into fields. onActivityCreated builds the adapter and starts loader 1, and
 * onCreateLoader picks a query from those fields. doFilter restarts the same loader with a search
 * selection. onLoadFinished swaps the resulting cursor into the adapter and logs a count-based
 * analytics event for the current mode, and onAttach requires the host to implement
 * OpenDeficiencyListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.ListView;

import app.actions.LandingPageSection;
import app.actions.SizeBucket;

import com.wellavel.ehub.adapter.OpenDeficienciesAdapter;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IDeficiencyModel;

import org.ehub1100.eh.ui.R;

public class OpenDeficiencyListFragment extends BasePagerListFragment<IDeficiencyModel> implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Job to restrict the list to; null means deficiencies from every job are listed.
	 */
	private String mJobNumber;
	private OpenDeficienciesAdapter mOpendeficiencyAdapter;
	/**
	 * Sets the adapter's display mode and decides which analytics event onLoadFinished logs.
	 */
	private LandingPageSection mAdapterMode;
	private OpenDeficiencyListener mOpenDeficiencyListener;
	/**
	 * Status id matched by the default queries; it is 1 when the arguments carry no status, and 0
	 * when there are no arguments at all.
	 */
	private int mDeficiencyStatus;

	public OpenDeficiencyListFragment()
	{
	}

	public static OpenDeficiencyListFragment newInstance( String jobNumber, LandingPageSection mode,
			int deficiencyStatusId )
	{
		OpenDeficiencyListFragment fragment = new OpenDeficiencyListFragment();

		Bundle args = new Bundle();
		// These keys must match the ones onCreate reads back.
		args.putString("job_number", jobNumber);
		args.putSerializable("mode", mode);
		args.putSerializable("status", deficiencyStatusId );
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int callModel()
	{
		// Asks the model to fetch all deficiencies, passing false through, and returns the model's
		// int result.
		return getModel().getAllDeficiencies(false);
	}

	@Override
	public void doFilter( String searchText )
	{
		// Matches searchText against these columns; the job condition is ANDed on below, so a
		// search opened for one job stays inside that job.
		QuerySelection querySelection = QuerySelection.createSearch(
				searchText,
				new String[]{ "jobDescription", "siteDescription",
						"area", "item", "searchabledeficiencycreatedate",
						"jobNumber" }
		);

		if( mJobNumber != null )
		{
			querySelection.andEquals( "jobNumber", mJobNumber );
		}

		Bundle args = new Bundle();
		args.putParcelable( "querySelection", querySelection );
		// Restarting loader 1 with non-null args makes onCreateLoader use this selection instead
		// of the default status query, and the new cursor replaces the old one when it arrives.
		getLoaderManager().restartLoader( 1, args, this );
	}

	@Override
	protected void injectComponent( final ModelComponent component )
	{
		component.inject(this);
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated(savedInstanceState);
		//set up list view
		getListView().setTextFilterEnabled(true);
		getListView().setFastScrollEnabled(true);

		// The listener is already set here because onAttach runs before this callback.
		mOpenDeficiencyListener.setTitle( getResources().getString( R.string.deficiency ) );

		// The adapter starts without a cursor; onLoadFinished supplies one.
		mOpendeficiencyAdapter = new OpenDeficienciesAdapter( getActivity(), null, 0, mAdapterMode);

		mOpendeficiencyAdapter.setDisplayHeaders(true);
		setListAdapter(mOpendeficiencyAdapter);

		// With null args onCreateLoader builds the default query; if loader 1 already exists, its
		// last cursor is delivered again instead of running a new query.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach(activity);

		try
		{
			// The cast throws ClassCastException when the host does not implement the listener; it
			// is rethrown with a message naming the activity.
			mOpenDeficiencyListener = (OpenDeficiencyListener) activity;
		}
		catch( ClassCastException e )
		{
			throw new ClassCastException(activity.toString()
					+ " must implement OpenDeficiency ListFragment.Callbacks"
			);
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);

		if( getArguments() != null )
		{
			mJobNumber = getArguments().getString("job_number", null);
			mAdapterMode = (LandingPageSection) getArguments().getSerializable("mode");
			mDeficiencyStatus = getArguments().getInt( "status", 1 );
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader( int id, Bundle args )
	{
		QuerySelection querySelection;

		// args is non-null only when doFilter restarted the loader.
		if( args != null )
		{
			querySelection = args.getParcelable( "querySelection" );
		}
		else if( mJobNumber != null )
		{
			// Example: job "J1" and status 1 give the selection "jobNumber = ? AND
			// deficiencyStatusID= ?" with arguments {"J1", "1"}.
			querySelection = new QuerySelection(
					"jobNumber = ? AND deficiencyStatusID= ?",
					new String[]{ mJobNumber, String.valueOf( mDeficiencyStatus ) }
			);
		}
		else
		{
			querySelection = new QuerySelection(
					"deficiencyStatusID= ?",
					new String[]{ String.valueOf( mDeficiencyStatus ) }
			);
		}

		// A null projection returns all columns; rows are sorted by job description, then site
		// description, creation date, area and item.
		final CursorLoader loader = new CursorLoader(getActivity(),
				EHubContract.DeficiencyReviews.CONTENT_URI,
				null,
				querySelection.selection,
				querySelection.selectionArgs,
				"jobDescription, siteDescription,  createdDate ASC, area ASC, item ASC"
		);

		return loader;
	}

	@Override
	public void onListItemClick( ListView l, View v, int position, long id )
	{
		// get the selected item from its position
		CursorWrapper o = (CursorWrapper) l.getItemAtPosition(position);

		if( !o.isClosed() )
		{
			// Both columns are read as strings and parsed, so the listener receives the deficiency
			// id as an int and the row's _ID as a long.
			String deficiencyId = o.getString( o.getColumnIndex( "deficiencyID" ) );
			String deficiencyServer_id = o.getString( o.getColumnIndex( BaseColumns._ID ) );

			mOpenDeficiencyListener.onOpenDeficiencySelected( Integer.parseInt( deficiencyId ), Long.parseLong( deficiencyServer_id ) );
		}
	}

	@Override
	public void onLoadFinished( Loader<Cursor> loader, Cursor data )
	{
		// swapCursor hands the new cursor to the adapter without closing the old one, because the
		// loader owns both.
		mOpendeficiencyAdapter.swapCursor(data);
		int count = data.getCount();

		// The main landing page labels the count with the XL size bucket and the job page with the
		// M bucket; any other mode logs nothing.
		if( mAdapterMode == LandingPageSection.MAIN_LANDING_PAGE_LIST )
		{
			AnalyticsManager.getInstance( getActivity() ).logEvent(AnalyticsEvent.DEFICIENCIES_ALL,
					SizeBucket.XL.rangeLabel( count ), (long)count
			);
		}
		else if( mAdapterMode == LandingPageSection.JOB_LANDING_PAGE_LIST )
		{
			AnalyticsManager.getInstance( getActivity() ).logEvent( AnalyticsEvent.DEFICIENCIES_JOB,
					SizeBucket.M.rangeLabel( count ), (long)count
			);
		}
	}

	@Override
	public void onLoaderReset( Loader<Cursor> loader )
	{
		// The adapter is null only if the reset comes before onActivityCreated created it;
		// dropping the cursor stops the list from reading one the loader is about to close.
		if( mOpendeficiencyAdapter != null )
		{
			mOpendeficiencyAdapter.swapCursor(null);
		}
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Callbacks the host activity must implement, which onAttach checks.
	 */
	public interface OpenDeficiencyListener
	{
		void onOpenDeficiencySelected( int deficiencyId, long id );

		void setTitle( String title );
	}
}
