/*
 * Shows the upcoming checkpoint details as a recycler list split into sections, and fetches the
 * checkpoints through the checkpoint model when the activity is created and on each refresh.
 * onRequestFinished parses the response into mUpcomingCheckpoints and flattens their Details into
 * one list. That list is narrowed to the schedule frequencies checked in the activity's filter
 * fragment, if any are checked. ResetFilter then builds a new adapter from the list. Closing the
 * filter drawer applies the frequency filter again, and doFilter runs a text search over the
 * checkpoints that passed it. A tapped item goes to the host activity through
 * UpcomingCheckpointListener.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.activity.CheckpointListActivity;
import com.wellavel.ehub.adapter.GenericRecyclerViewAdapter;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.di.ModelModule;
import com.wellavel.ehub.entity.UpcomingCheckpoint;
import com.wellavel.ehub.entity.UpcomingCheckpointDetail;
import com.wellavel.ehub.model.ICheckpointModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.viewmodel.UpcomingCheckpointItemViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class UpcomingCheckpointListFragment extends BaseRecyclerFragment2<GenericRecyclerViewAdapter<UpcomingCheckpointDetail>, ICheckpointModel> implements OnRequestFinishedListener
{
	/**
	 * These labels are compared to UpcomingCheckpoint.ScheduleFrequency ignoring case, so a value
	 * of "weekly" matches WEEKLY.
	 */
	private String MONTHLY = "Monthly";
	private String WEEKLY = "Weekly";
	private String DAILY = "Daily";
	private String BI_WEEKLY = "Bi-Weekly";
	private String SEMI_MONTHLY = "Semi-Monthly";
	private String QUARTERLY = "Quarterly";
	private String ANNUALLY = "Annually";
	/**
	 * Read from the "job_number" argument in onCreate; an empty value turns off the job
	 * restriction in ResetFilter.
	 */
	private String mJobNumber = "";

    private Menu           		mMenu;
	/**
	 * Replaced as a whole on each successful upcoming-checkpoints response.
	 */
	private List<UpcomingCheckpoint> mUpcomingCheckpoints = new ArrayList<>();
	private List<UpcomingCheckpointDetail> mDetails = new ArrayList<>();
	/**
	 * Holds the checkpoints that passed the frequency filter, which are the only ones doInFilter
	 * searches; with no box checked it is the same list object as mUpcomingCheckpoints, not a
	 * copy.
	 */
	private List<UpcomingCheckpoint> mFilteredUpcomingCheckpoints = new ArrayList<>();
	private UpcomingCheckpointListener mUpcomingFragmentListener;


    /**
     * Stored by refresh and given the success flag when the next request finishes.
     */
    private RefreshListener mRefreshListener;
	UpcomingCheckpointItemViewModel.UpcomingCheckpointFactory mLookupVMFactory;

	/**
	 * Implemented by the host activity, and onAttach casts the activity to it.
	 */
	public interface UpcomingCheckpointListener
	{
		void toggleFilterDrawer();
		void createCheckpoint(UpcomingCheckpointDetail detail, UpcomingCheckpoint checkpoint);

	}

	/**
	 * A checkpoint whose frequency matches always enters mFilteredUpcomingCheckpoints, even when
	 * its Details is null; in that case it adds no rows to filteredDetails.
	 */
	private void AddFrequencyFilteredDetailsFromCheckpoint(List<UpcomingCheckpointDetail> filteredDetails, int index, String frequency)
	{
		if(mUpcomingCheckpoints.get(index).ScheduleFrequency.equalsIgnoreCase(frequency))
		{
			mFilteredUpcomingCheckpoints.add(mUpcomingCheckpoints.get(index));
			
			if(mUpcomingCheckpoints.get(index).Details != null)
			{
				filteredDetails.addAll(mUpcomingCheckpoints.get(index).Details);
			}
		}
	}


	/**
	 * removeNonJobDetails changes the given list in place, so a caller that passes the cached
	 * mDetails loses the other jobs' rows from that cache too.
	 */
	private void ResetFilter(List<UpcomingCheckpointDetail> details)
	{
		if(!mJobNumber.isEmpty())
		{
			removeNonJobDetails(details);
		}

        // Headers are computed after the job rows are removed, so the positions index the same
        // list the adapter receives.
        List<Integer> headerPositions = new ArrayList<>(getHeaderPositions(details));
        Collections.sort(headerPositions);


		// The factory always receives the full mUpcomingCheckpoints, not the filtered subset, and
		// sends a selected item to the host's createCheckpoint.
		mLookupVMFactory = new UpcomingCheckpointItemViewModel.UpcomingCheckpointFactory(getActivity(), mUpcomingCheckpoints, new UpcomingCheckpointItemViewModel.UpcomingCheckpointListener() {
			@Override
			public void onCheckPointSelected(UpcomingCheckpointDetail detail, UpcomingCheckpoint checkpoint) {
				mUpcomingFragmentListener.createCheckpoint(detail, checkpoint);
			}
		});
		setAdapter(new GenericRecyclerViewAdapter<>(details, mLookupVMFactory, R.layout.recycler_list_item_generic, R.layout.recycler_list_subheader, headerPositions, true));
	}


	/**
	 * The cast needs context to be an Activity.
	 */
	private ICheckpointModel getCheckpointModel( Context context )
	{
		return ModelModule.getModelComponent( (Activity)context ).provideCheckpointModel();
	}

    /**
     * The result keeps checkpoint order, and the method also replaces
     * mFilteredUpcomingCheckpoints. The frequency labels all differ, so a checkpoint matches at
     * most one checked box. For example, with Weekly and Daily checked, the checkpoints [Weekly A
     * with 2 details, Monthly B, Daily C with 1 detail] give A's 2 rows then C's 1 row, and the
     * filtered list becomes [A, C].
     */
    private List<UpcomingCheckpointDetail> getFrequencyFilteredResults()
    {
        List<UpcomingCheckpointDetail> temp = new ArrayList<>();
		// A new list is assigned rather than cleared because the field may be the same object as
		// mUpcomingCheckpoints, and clearing it would empty the source data.
		mFilteredUpcomingCheckpoints = new ArrayList<>();

		boolean monthly = getFilterFragment().getMonthly();
		boolean weekly = getFilterFragment().getWeekly();
		boolean daily = getFilterFragment().getDaily();
		boolean semiMonthly = getFilterFragment().getSemiMonthly();
		boolean biWeekly = getFilterFragment().getBiWeekly();
		boolean quarterly = getFilterFragment().getQuarterly();
		boolean annually = getFilterFragment().getAnnually();

		for(int currentCheckpoint = 0; currentCheckpoint < mUpcomingCheckpoints.size(); ++currentCheckpoint)
		{
			if(monthly)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, MONTHLY);

			if(weekly)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, WEEKLY);

			if(daily)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, DAILY);

			if(biWeekly)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, BI_WEEKLY);

			if(semiMonthly)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, SEMI_MONTHLY);

			if(quarterly)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, QUARTERLY);

			if(annually)
				AddFrequencyFilteredDetailsFromCheckpoint(temp, currentCheckpoint, ANNUALLY);
		}

        return temp;
    }




	/**
	 * Builds the flattened detail list once and reuses it while it stays non-empty. It is rebuilt
	 * only after it has become empty, and like the frequency filter it skips a null Details.
	 */
	private List<UpcomingCheckpointDetail> getUpcomingCheckpointDetails()
	{
		if(mDetails.size() == 0 && mUpcomingCheckpoints != null)
		{
			mDetails = new ArrayList<>();

			for(int index = 0; index < mUpcomingCheckpoints.size(); ++index)
			{
				if(mUpcomingCheckpoints.get(index).Details != null)
				{
					mDetails.addAll(mUpcomingCheckpoints.get(index).Details);
				}

			}
		}

		return mDetails;
	}



	public UpcomingCheckpointListFragment()
	{
		// Required empty public constructor
	}




	/**
	 * The job number is stored under "job_number", the key onCreate reads back.
	 */
	public static UpcomingCheckpointListFragment newInstance(String jobNumber)
	{
		UpcomingCheckpointListFragment fragment = new UpcomingCheckpointListFragment();

		Bundle args = new Bundle();

		args.putString("job_number", jobNumber);


		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The host must be a CheckpointListActivity; the casts throw ClassCastException otherwise.
	 */
	private UpcomingCheckpointFilterFragment getFilterFragment()
	{
		return (UpcomingCheckpointFilterFragment)((CheckpointListActivity)getActivity()).getUpcomingCheckpointFilterFragment();
	}


	private void removeNonJobDetails(List<UpcomingCheckpointDetail> details)
	{
		// The loop walks backward so that removing an entry does not shift the indices still to be
		// visited.
		for(int index = details.size() - 1; index >= 0 ; --index)
		{
			if(!details.get(index).JobNumber.equalsIgnoreCase(mJobNumber))
			{
				details.remove(index);
			}
		}
	}

	/**
	 * The list is filtered when the drawer closes, not when each checkbox changes.
	 */
	private void setupDrawerListener()
	{
		DrawerLayout layout = (DrawerLayout)getActivity().findViewById(R.id.drawer_layout);
		layout.addDrawerListener(new DrawerLayout.DrawerListener()
		{
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset)
			{

			}

			@Override
			public void onDrawerOpened(View drawerView)
			{

			}

			@Override
			public void onDrawerClosed(View drawerView)
			{
				// With nothing checked, the whole cached detail list is shown and the search scope
				// goes back to all checkpoints.
				if(!getFilterFragment().isAnyChecked())
				{
					mFilteredUpcomingCheckpoints = mUpcomingCheckpoints;
					ResetFilter(getUpcomingCheckpointDetails());
				}
				else
				{
					ResetFilter(getFrequencyFilteredResults());
				}

			}

			@Override
			public void onDrawerStateChanged(int newState)
			{

			}
		});
	}

	/**
	 * The drawer lives in the activity's layout, so the listener is attached once the activity
	 * exists; the initial fetch follows.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		setupDrawerListener();
		getCheckpointModel( getActivity() ).getUpcomingCheckpoints();


	}




	@Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);

        try 
        {
        	// This fails on attach, with a message naming the activity, rather than later on the
        	// first toggle or selection.
        	mUpcomingFragmentListener = (UpcomingCheckpointListener) activity;
        }
        catch(ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentFilterListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run and show the filter item.
        setHasOptionsMenu(true);



		mJobNumber = getArguments().getString("job_number");

    }

    private void setupUpcomingCheckpoints(Response response)
	{
		mUpcomingCheckpoints.clear();

		JsonElement element = response.getBodyAsJsonElement();

		Type listType = new TypeToken<List<UpcomingCheckpoint>>() {}.getType();
		// Gson reads the JSON body as an array of UpcomingCheckpoint through the TypeToken's
		// generic list type.
		mUpcomingCheckpoints = new Gson().fromJson(element, listType);
		// Resetting the cache is required because getUpcomingCheckpointDetails rebuilds only from
		// an empty list; without it, the old response's rows would persist.
		mDetails = new ArrayList<>();

		List<UpcomingCheckpointDetail> data;
		// The user's current frequency choice is kept across refreshes.
		if(getFilterFragment().isAnyChecked())
		{
			data = getFrequencyFilteredResults();
		}
		else
		{
			mFilteredUpcomingCheckpoints = mUpcomingCheckpoints;
			data = getUpcomingCheckpointDetails();
		}

		ResetFilter(data);

	}

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        super.onCreateOptionsMenu(menu, inflater);


        // Kept so refresh can clear the search query.
        mMenu = menu;
        MenuItem item = menu.findItem( R.id.menu_filter );
        item.setVisible( true );
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.recycler_list, container, false);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        if (id == R.id.menu_filter)
        {
			if(mUpcomingFragmentListener != null)
			{
				mUpcomingFragmentListener.toggleFilterDrawer();
			}
        }
        // Returns true for every item, the filter item or not.
        return true;
    }








	@Override
	public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action)
	{
		boolean success = false;

		// A resultCode of -1 counts as failure; any other code counts as success, but only an
		// upcoming-checkpoints action updates the list.
		if (resultCode != -1)
		{
			success = true;

			if( action == ApiAction.ACTION_GET_UPCOMING_CHECKPOINTS )
			{
				setupUpcomingCheckpoints(response);
			}
		}

		// The listener is notified whether the request succeeded or failed.
		if( mRefreshListener != null )
		{
			mRefreshListener.onRefreshComplete( success );
		}
	}


	@Override
	protected int refresh( RefreshListener listener )
	{
		mRefreshListener = listener;
		// The first refresh comes at creation, before the options menu exists; one on coming back
		// from the start form comes before the menu holds the search again.
		if (mMenu != null && mMenu.findItem( R.id.menu_search ) != null)
		((SearchView)mMenu.findItem( R.id.menu_search ).getActionView()).setQuery("", false);


        // Returns the value the model gives for the request it starts.
        return getModel().getUpcomingCheckpoints();
	}

    @Override
    protected void injectComponent( ModelComponent component )
    {
        component.inject( this );
    }

	/**
	 * A header starts at each index where ParentTemplateId differs from the previous row's, so
	 * groups are consecutive runs, not distinct ids. For example, the ids [A, A, B, A] give [0, 2,
	 * 3].
	 */
	public List<Integer> getHeaderPositions(List<UpcomingCheckpointDetail> details)
	{
		List<Integer> headerPositions = new ArrayList<>();
		String lastDescription = "";

		for(int index = 0; index < details.size(); ++index)
		{
			String curDescription = details.get(index).ParentTemplateId;
			if(!lastDescription.equals(curDescription))
			{
				lastDescription = curDescription;
				headerPositions.add(index);
			}
		}

		return headerPositions;
	}

	@Override
	public void doFilter( String query )
	{
		// Lowercasing both sides makes every match ignore case; an empty query matches every
		// checkpoint in the first loop.
		query = query.toLowerCase();
		List<UpcomingCheckpointDetail> searchResults = new ArrayList<UpcomingCheckpointDetail>();

		for( int index = 0; index < mFilteredUpcomingCheckpoints.size(); ++index )
		{
			UpcomingCheckpoint checkpoint = mFilteredUpcomingCheckpoints.get(index);
			// A checkpoint matches on its frequency or description, and all of its details are
			// added. For example, "week" pulls in every row of a Weekly checkpoint.
			if( checkpoint.Details != null && (checkpoint.ScheduleFrequency.toLowerCase().contains(query) ||
			checkpoint.Description.toLowerCase().contains(query) ||
			query.isEmpty()))
			{
				searchResults.addAll(checkpoint.Details);
			}

		}

		// getFrequencyFilteredResults rebuilds its list, and mFilteredUpcomingCheckpoints, on
		// every call, so this loop recomputes the filter twice per iteration. With no box checked
		// it is skipped, as it would find nothing and empty mFilteredUpcomingCheckpoints.
		for(int index = 0; getFilterFragment().isAnyChecked() && index < getFrequencyFilteredResults().size(); ++index)
		{
			UpcomingCheckpointDetail detail = getFrequencyFilteredResults().get(index);

			if(detail.JobNumber.toLowerCase().contains(query) ||
					detail.Name.toLowerCase().contains(query) ||
					detail.Number.toLowerCase().contains(query))
			{
				// This skips details the checkpoint-level pass already added, using the details'
				// equals.
				if(!searchResults.contains(detail))
				{
                    searchResults.add(detail);
                }
			}

		}
		// Search results go through ResetFilter, so the job restriction and the section headers
		// apply to them as well.
		ResetFilter(searchResults);
	}
}
