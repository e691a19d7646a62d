/*
 * Lists the recipients of one message, identified by the "messageID" argument, in a RecyclerView
 * with section headers built from recipient names. onActivityCreated asks the model to fetch the
 * recipients, wraps the cursor adapter in a sectioned adapter that rebuilds its sections from each
 * cursor, and starts a CursorLoader over the recipient table for that message. Swipe-to-refresh
 * and the base class's refresh call getRecipientList on the model again. The rows shown always
 * come from the loader's cursor.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellavel.ehub.adapter.AdapterHelper;
import com.wellavel.ehub.adapter.CursorRecyclerViewAdapter;
import com.wellavel.ehub.adapter.MessageCenterRecipientListAdapter;
import com.wellavel.ehub.adapter.SimpleSectionedRecyclerViewAdapter;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.model.IMessageCenterModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class MessageCenterRecipientListFragment extends BaseRecyclerFragment<MessageCenterRecipientListAdapter,IMessageCenterModel> implements LoaderManager.LoaderCallbacks<Cursor>, OnRequestFinishedListener
{
	/**
	 * Message whose recipients are shown. It is read in onCreate and used by the loader query and
	 * by every getRecipientList call here.
	 */
	private String mMessageID;
	private MessageCenterRecipientListAdapter mMessageCenterRecipientListAdapter;

	private MessageCenterRecipientListener mMessageCenterRecipientListener;

	/**
	 * Stored by refresh.
	 */
	private RefreshListener mRefreshListener;

	public interface MessageCenterRecipientListener
	{
	}

	public MessageCenterRecipientListFragment() {}

	@Override
	protected void injectComponent(ModelComponent component)
	{
		component.inject(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Asks the model for this message's recipients before the adapter and loader are set up.
		getModel().getRecipientList(mMessageID);

		mMessageCenterRecipientListAdapter = new MessageCenterRecipientListAdapter(null);

		// The adapter calls this with its cursor, and the sections are rebuilt from the
		// recipientFullName column.
		CursorRecyclerViewAdapter.sectionChangeListener changeListener = new CursorRecyclerViewAdapter.sectionChangeListener() {
			@Override
			public void refreshSections(Cursor c) {
				SimpleSectionedRecyclerViewAdapter sectionedRecyclerViewAdapter = getSectionedAdapter();
				sectionedRecyclerViewAdapter.setSections(AdapterHelper.getSections(c, "recipientFullName", true));
			}
		};

		// The sectioned adapter wraps the recipient adapter and inserts headers using the
		// small-margin header layout, with tvHeader holding the text.
		setAdapter(mMessageCenterRecipientListAdapter, new SimpleSectionedRecyclerViewAdapter(getActivity(),
						R.layout.material_list_header_small_margin,
						R.id.tvHeader,
						mMessageCenterRecipientListAdapter),
				changeListener);

		getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		setupSwipeLayout();

		// This is the only loader here, so onLoadFinished does not check the id.
		getLoaderManager().initLoader(1, null, this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			mMessageCenterRecipientListener = (MessageCenterRecipientListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement MessageCenterRecipientListFragment.MessageCenterRecipientListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(false);
		// Saved state takes precedence over arguments, and both use the "messageID" key.
		Bundle state = (savedInstanceState == null) ? getArguments() : savedInstanceState;

		mMessageID = state.getString("messageID");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args)
	{
		// Sorted by recipientFullName ascending, the same column the section headers are built
		// from.
		QuerySelection q = new QuerySelection("msgID = ?",
				new String[] { mMessageID });

		return new CursorLoader(getActivity(),
				EHubContract.MessageRecipient.CONTENT_URI,
				null,
				q.selection,
				q.selectionArgs,
				"recipientFullName ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		// The new cursor replaces the adapter's current one. onLoaderReset passes null so the
		// adapter lets go of the old cursor.
		getAdapter().swapCursor(data);
	}

	public void onLoaderReset(Loader<Cursor> loader)
	{
		getAdapter().swapCursor(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("messageID", mMessageID);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState)
	{
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void doFilter(String filter) {}

	@Override 
	public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {}

	public static MessageCenterRecipientListFragment newInstance(String messageID)
	{
		MessageCenterRecipientListFragment instance = new MessageCenterRecipientListFragment();

		Bundle args = new Bundle();
		args.putString("messageID", messageID);

		instance.setArguments(args);

		return instance;
	}

	private void setupSwipeLayout()
	{
		// Refreshing starts a new fetch and hides the spinner immediately, without waiting for the
		// request to finish.
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swipeLayout);
		mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent),
				getResources().getColor(R.color.primary));

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getModel().getRecipientList(mMessageID);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	protected int refresh(RefreshListener refreshListener)
	{
		mRefreshListener = refreshListener;
		return getModel().getRecipientList(mMessageID);
	}
}
