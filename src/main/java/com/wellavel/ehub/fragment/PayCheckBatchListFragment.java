/*
 * Lists the employee's paycheck batches from the local content provider in a recycler view and
 * reports the tapped batch to the host activity. onActivityCreated creates the item factory,
 * installs an empty adapter and starts the loader. Each finished load maps the cursor to
 * EmployeePayCheckBatch entities and installs a new adapter. A pull-to-refresh goes through
 * refresh, which asks the model to fetch batches. onRequestFinished then restarts the loader
 * unless the call failed, and tells the stored RefreshListener whether the refresh completed.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.actions.ApiAction;

import com.wellavel.ehub.adapter.GenericRecyclerViewAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.EmployeePayCheckBatch;
import com.wellavel.ehub.model.ITimekeepingModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.viewmodel.PayPeriodItemViewModel.PayPeriodItemFactory;
import com.wellavel.ehub.viewmodel.PayPeriodItemViewModel.PayPeriodSelectionListener;

import java.util.List;

import org.ehub1100.eh.ui.R;

public class PayCheckBatchListFragment extends BaseRecyclerFragment2<GenericRecyclerViewAdapter<EmployeePayCheckBatch>, ITimekeepingModel>
		implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener
{
	/**
	 * Id of this fragment's only loader; onLoadFinished ignores any other id.
	 */
	private final int LOADER_ID = 3;
	/**
	 * Builds the item view models; tapping an item forwards its batch to mListener.
	 */
	PayPeriodItemFactory mLookupVMFactory;
	PayPeriodListener mListener;
	/**
	 * Stored by refresh and notified from onRequestFinished; it stays null until the first
	 * refresh.
	 */
	private RefreshListener mRefreshListener;

	public static PayCheckBatchListFragment newInstance()
	{
		Bundle args = new Bundle();
		PayCheckBatchListFragment fragment = new PayCheckBatchListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public PayCheckBatchListFragment()
	{

	}

	public int callModel()
	{
		return getModel().GetEmployeePayCheckBatches();
	}

	@Override
	public void doFilter(String searchText)
	{
	}

	@Override
	protected void injectComponent(ModelComponent component)
	{
		component.inject( this );
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated( savedInstanceState );

		mLookupVMFactory = new PayPeriodItemFactory( new EmployeePayCheckBatch(), new PayPeriodSelectionListener()
		{
			@Override
			public void onPayPeriodSelected(EmployeePayCheckBatch item)
			{
				mListener.payPeriodSelected(item);
			}
		} );

		// An adapter with a null list is shown until the first load finishes.
		setAdapter(new GenericRecyclerViewAdapter<>(
				null,
				mLookupVMFactory,
				R.layout.recycler_list_item_generic,
				R.layout.recycler_list_subheader,
				null,
				false
		));

		getLoaderManager().initLoader( LOADER_ID, null, this );
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach(activity);

		try
		{
			mListener = (PayPeriodListener) activity;
		}
		catch( ClassCastException e )
		{
			throw new ClassCastException(activity.toString() + " must implement " + PayCheckBatchListFragment.class
					.getName());
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// No projection, selection or sort order, so every column and row comes back in the
		// provider's order.
		CursorLoader loader = new CursorLoader (
				getActivity(),
				EHubContract.PayCheckBatches.CONTENT_URI,
				null,
				null,
				null,
				null );
		return loader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate( R.menu.list_menu, menu );
		MenuItem item = menu.findItem(R.id.menu_search);
		MenuItem filter = menu.findItem(R.id.menu_filter);
		// The shared menu's search and filter items are hidden because doFilter does nothing here.
		item.setVisible(false);
		filter.setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate( R.layout.recycler_list, container, false );
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		switch ( loader.getId() )
		{
			case LOADER_ID :
				// Moves the cursor to its first row before the entities are mapped.
				cursor.moveToFirst();
				List<EmployeePayCheckBatch> items = EntityMapper.getAllEntities( cursor, EmployeePayCheckBatch.class );

				// Each load builds a new adapter instead of updating the existing one.
				setAdapter(new GenericRecyclerViewAdapter<>(
						items,
						mLookupVMFactory,
						R.layout.recycler_list_item_generic,
						R.layout.recycler_list_subheader,
						null,
						false
				));
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// callModel requests batches without storing a RefreshListener.
		callModel();
	}

	@Override
	public void onRequestFinished(int persistenceAction, int modelFunctionStatus, Response response,
								  Request mRequest, ApiAction action)
	{
		boolean isRefreshComplete = true;

		// -1 marks a failed model call
		if( modelFunctionStatus == -1 )
		{
			isRefreshComplete = false;
		}
		else
		{
			// Restarting the loader queries the provider again so that the list shows the batches
			// just fetched.
			getLoaderManager().restartLoader( LOADER_ID, null, this );
		}

		if( mRefreshListener != null )
		{
			mRefreshListener.onRefreshComplete(isRefreshComplete);
		}
	}

	@Override
	protected int refresh(RefreshListener refreshListener)
	{
		// Keeps the listener so that onRequestFinished can report completion, and returns the
		// model call's result.
		mRefreshListener = refreshListener;
		return getModel().GetEmployeePayCheckBatches();
	}

	public interface PayPeriodListener
	{
		void payPeriodSelected(EmployeePayCheckBatch item);
	}
}
