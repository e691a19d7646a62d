/*
 * Dialog that lists the wage lines of one paycheck. The id comes from the "checkLogId" argument,
 * and a CursorLoader queries paycheckWageDetailsUri with it. When the cursor arrives, one adapter
 * view per row is added to a plain LinearLayout instead of a list view. Opening the dialog also
 * records a "wage_detail" screen view in analytics.
 */
package com.wellavel.ehub.fragment;

import android.app.DialogFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellavel.ehub.adapter.WageDetailsAdapter;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.database.EHubContract;

import org.ehub1100.eh.ui.R;

public class WageDetailsFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	WageDetailsAdapter wageDetailsAdapter;
	String checkLogID;

	public static WageDetailsFragment newInstance()
	{
		return new WageDetailsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setStyle( DialogFragment.STYLE_NO_TITLE, 0 );


		AnalyticsManager.getInstance( getActivity() ).trackScreen( "wage_detail" );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Read before the loader starts in onViewCreated, because onCreateLoader builds its query
		// from it.
		checkLogID = getArguments().getString( "checkLogId" );
		return inflater.inflate( R.layout.wageslayout, container, false );

	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The dialog's window exists only after it is shown, so the full-width, wrap-height size
		// is set in onStart.
		getDialog().getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
	}


	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		getLoaderManager().initLoader( 0, null, this );

		// The adapter starts without a cursor and receives the loaded one in onLoadFinished.
		wageDetailsAdapter = new WageDetailsAdapter( getActivity(), null, 0 );

		super.onViewCreated( view, savedInstanceState );
	}


	@Override
	public Loader<Cursor> onCreateLoader( int id, Bundle args )
	{
		// checkLogID is passed as the selection string, with no selection args.
		return new CursorLoader( getActivity(), EHubContract.Paychecks.paycheckWageDetailsUri, null, checkLogID, null, null );
	}

	@Override
	public void onLoadFinished( Loader<Cursor> loader, Cursor data )
	{
		wageDetailsAdapter.swapCursor( data );

		LinearLayout wagesLayout = (LinearLayout) getView().findViewById( R.id.llWagesItems );
		// Old rows are removed first, so a reload replaces them instead of adding a second copy.
		wagesLayout.removeAllViews();

		for( int i = 0; i < wageDetailsAdapter.getCount(); i++ )
		{
			// Passing null as convertView makes the adapter build a new view for each row.
			wagesLayout.addView( wageDetailsAdapter.getView( i, null, null ) );
		}
	}

	@Override
	public void onLoaderReset( Loader<Cursor> loader )
	{
		// Drops the adapter's reference to the cursor when the loader resets.
		wageDetailsAdapter.swapCursor( null );
	}
}
