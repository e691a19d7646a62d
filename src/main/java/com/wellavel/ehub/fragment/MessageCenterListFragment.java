/*
 * Shows one message folder, inbox or sent, as a list fed by a CursorLoader over the message-center
 * content provider, with the folder chosen by the serialized "mode" value. onCreate reads the mode
 * from arguments or saved state. onActivityCreated builds that folder's adapter and starts its
 * loader, and onLoadFinished routes each cursor to the matching adapter by loader id. doFilter
 * restarts the same loader with a search selection packed into a bundle, which onCreateLoader
 * turns back into a query. Tapping a row marks an unread inbox message as read and, when the row
 * flags attachments, loads image metadata and fills that row's image holder with thumbnail views.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.wellavel.ehub.activity.MessageCenterRecipientListActivity;
import com.wellavel.ehub.adapter.MessageCenterListAdapter;
import com.wellavel.ehub.adapter.MessageCenterSentAdapter;
import com.wellavel.ehub.customview.ImageInfoView;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.ImageMetadata;
import com.wellavel.ehub.model.IMessageCenterModel;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ImageMetadataLoader;
import com.wellavel.ehub.util.ImageUtils;
import com.wellavel.ehub.util.PicassoUtil;

import java.io.File;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.MessageFolder;
import app.actions.ReviewItemType;

/**
 * Implements three callbacks: cursor loading for the folder list, recipient requests from the sent
 * adapter, and image metadata results. The host activity must implement MessageCenterListener.
 */
public class MessageCenterListFragment extends BasePagerListFragment<IMessageCenterModel> implements LoaderManager.LoaderCallbacks<Cursor>, MessageCenterSentAdapter.MessageCenterSentAdapterListener, ImageMetadataLoader.ImageMetadataLoaderListener
{
	/**
	 * Loader id for attachment metadata, distinct from the folder ids 100 and 101, so restarting
	 * it leaves the list's cursor loader in place.
	 */
	private static final int IMAGE_METADATA_LOADER_ID = 7;

	/**
	 * Folder being shown, set in onCreate and saved under "mode". Only INBOX and SENT create an
	 * adapter in onActivityCreated.
	 */
	private MessageFolder mMode;

	// adapters
	private MessageCenterListAdapter mMessageCenterListAdapter;
	/**
	 * Only the adapter for the current mode is created and the other stays null, which
	 * onLoadFinished and onLoaderReset check before swapping.
	 */
	private MessageCenterSentAdapter mMessageCenterSentAdapter;

	/**
	 * Row view from the last tap. Attachment thumbnails are appended to the llImageHolder inside
	 * it when the metadata arrives.
	 */
	private View mImageView;
	private ImageMetadataLoader mImageMetadataLoader;

	// loaders
	private final int INBOX_LOADER = 100, SENT_LOADER = 101;

	/**
	 * Held only so onAttach can require the host activity to implement the interface.
	 */
	private MessageCenterListener mMessageCenterListener;

	public interface MessageCenterListener
	{
	}

	public MessageCenterListFragment() { }

	@Override
	protected void injectComponent(ModelComponent component) { component.inject(this); }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The mode picks both the adapter and the loader id. initLoader reuses an existing loader
		// with that id, such as after a configuration change, rather than creating a new one.
		if (mMode == MessageFolder.INBOX)
		{
			// The adapter starts without a cursor; it receives one in onLoadFinished.
			mMessageCenterListAdapter = new MessageCenterListAdapter(getActivity(),
				null,
				0);
			mMessageCenterListAdapter.setDisplayHeaders(false);
			setListAdapter(mMessageCenterListAdapter);

			getLoaderManager().initLoader(INBOX_LOADER, null, this);
		}

		if (mMode == MessageFolder.SENT)
		{
			mMessageCenterSentAdapter = new MessageCenterSentAdapter(getActivity(),
				null,
				0, this);
			mMessageCenterSentAdapter.setDisplayHeaders(false);
			setListAdapter(mMessageCenterSentAdapter);

			getLoaderManager().initLoader(SENT_LOADER, null, this);
		}

		getListView().setTextFilterEnabled(true);
		getListView().setFastScrollEnabled(false);

		// The empty-state views are looked up in this fragment's own layout, so getView() must
		// already be available at this point.
		setNoResultsView(getView().findViewById(R.id.emptyList));
		setEmptyTextView((TextView) getView().findViewById(R.id.tvEmptyText));
		setEmptyTextValue(getString(R.string.noResultsMessageCenter));
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// handle the case that the parent activity is using the class incorrectly.
		try
		{
			mMessageCenterListener = (MessageCenterListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + "must implement MessageCenterListFragment.MessageCenterListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over arguments, so a restored fragment keeps its mode.
		// newInstance and onSaveInstanceState both write the same "mode" key.
		Bundle state = (savedInstanceState == null) ? getArguments() : savedInstanceState;

		mMode = (MessageFolder) state.getSerializable("mode");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args)
	{
		QuerySelection q;

		// Only doFilter passes a bundle. initLoader passes null, which yields the plain folder
		// query: moduleType = 0 for INBOX and 1 for any other mode.
		if (args != null)
			q = QuerySelection.fromBundle(args);
		else
			q = new QuerySelection("moduleType = ? ",
				new String[] { String.valueOf(getModuleType()) });

		// A null projection returns every column, and rows are sorted with the newest createdDate
		// first.
		return new CursorLoader(getActivity(),
			EHubContract.MessageCenter.CONTENT_URI,
			null,
			q.selection,
			q.selectionArgs,
			"createdDate DESC");
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// The item is the adapter's cursor positioned at the tapped row, so the columns read next
		// belong to that row.
		CursorWrapper cursor = (CursorWrapper) l.getItemAtPosition(position);

		String messageID = cursor.getString(cursor.getColumnIndex("messageID"));
		String messageHasAttachment = cursor.getString(cursor.getColumnIndex("messageHasAttachments"));
		String messageViewed = cursor.getString(cursor.getColumnIndex("messageViewed"));

		// Kept so that imageMetadataLoaded, which runs later, knows which row to fill.
		mImageView = v;

		// Flags are stored as "0"/"1" strings. Only an inbox row whose messageViewed is "0" is
		// marked read, using the current user's name.
		if (mMode == MessageFolder.INBOX && messageViewed.equalsIgnoreCase("0"))
			getModel().setMessageAsRead(messageID, UserManager.getUser().getUserName());


		// Metadata is loaded only when the messaging-service attachment path is active and the
		// row's flag is "1". restartLoader discards any earlier metadata request, so each tap
		// loads the metadata for the newly tapped message.
		if (!VersionManager.usePreMessagingServiceAttachments() && messageHasAttachment.equalsIgnoreCase("1"))
		{
			mImageMetadataLoader = new ImageMetadataLoader(getActivity(), messageID, ReviewItemType.MessageCenter.getCode(), this);
			getLoaderManager().restartLoader(IMAGE_METADATA_LOADER_ID, null, mImageMetadataLoader);
		}
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		// Results are routed by loader id; an id other than INBOX_LOADER or SENT_LOADER is
		// ignored; filtered results reuse the folder's loader id.
		switch (loader.getId())
		{
			case INBOX_LOADER:
				// The null check covers the folder whose adapter was never created.
				if (mMessageCenterListAdapter != null)
					mMessageCenterListAdapter.swapCursor(data);
				break;
			case SENT_LOADER:
				if (mMessageCenterSentAdapter != null)
					mMessageCenterSentAdapter.swapCursor(data);
		}
	}

	/**
	 * Detaches the cursor from whichever adapters exist, so the list stops reading it before the
	 * loader releases it.
	 */
	public void onLoaderReset(Loader<Cursor> loader)
	{
		if (mMessageCenterListAdapter != null)
			mMessageCenterListAdapter.swapCursor(null);

		if (mMessageCenterSentAdapter != null)
			mMessageCenterSentAdapter.swapCursor(null);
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

		// Pairs with onCreate, which reads this key first when the fragment is restored.
		outState.putSerializable("mode", mMode);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState)
	{
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void doFilter(String filter)
	{
		// Builds a text search over the title and body, then limits it to this folder. For
		// example, in SENT mode it adds a moduleType equality with "1".
		QuerySelection q = QuerySelection.createSearch(filter, new String[] {
				"messageTitle",
				"messageBody" });

		q.andEquals("moduleType", String.valueOf(getModuleType()));

		// Search reruns this folder's loader, so onLoadFinished routes it to the folder's adapter.
		getLoaderManager().restartLoader(mMode == MessageFolder.INBOX ? INBOX_LOADER : SENT_LOADER, q.toBundle(), this);
	}

	/**
	 * Maps the folder to its moduleType column value: 0 for INBOX and 1 for any other mode.
	 */
	private int getModuleType()
	{
		if (mMode == MessageFolder.INBOX)
			return 0;
		else
			return 1;
	}

	@Override
	public int callModel()
	{
		// Asks the model to fetch the current user's messages for this folder. Any mode other than
		// SENT fetches inbox messages. The int result is returned to the base class.
		switch (mMode)
		{
			case INBOX:
				return getModel().getEmployeeMessages(UserManager.getUser().getUserName());

			case SENT:
				return getModel().getMySentMessages(UserManager.getUser().getUserName());

			default:
				return getModel().getEmployeeMessages(UserManager.getUser().getUserName());
		}
	}

	@Override
	public void getRecipients(String messageId)
	{
		// Called by the sent adapter; opens the recipient list for the given message.
		startActivity(MessageCenterRecipientListActivity.getActivityIntent(getActivity(), messageId));
	}

	public void showSnackBar()
	{
		// Refreshes the list before the sent confirmation is shown.
		refresh();
		Snackbar.make(getView(), getString(R.string.message_sent), Snackbar.LENGTH_SHORT).show();
	}

	@Override
	public void imageMetadataLoaded(List<ImageMetadata> imageMetadataList)
	{
		ExpandableTextView imageHeader = (ExpandableTextView) mImageView.findViewById(R.id.imagesHeader);
		((LinearLayout) mImageView.findViewById(R.id.llImageHolder)).removeAllViews();

		// Images are added only while the header is not expanded; a null list adds nothing
		// and returns early, leaving mImageView set.
		if (!imageHeader.isExpanded())
			if (imageMetadataList == null)
				return;
			else
				for (ImageMetadata image : imageMetadataList)
					downloadImage(image);

		// Cleared only after the loop, because downloadImage appends into mImageView.
		mImageView = null;
	}

	/**
	 * Builds one thumbnail view per image. If a local file named by the file id exists, the image
	 * is loaded from disk and its Uri is stored as the view's tag. Otherwise it is downloaded over
	 * HTTPS from the user's site.
	 */
	private void downloadImage(ImageMetadata image)
	{
		ImageInfoView detailsObj = getImageView(true);
		detailsObj.setDateText(DateTimeUtils.formatDate(image.getDateAdded(), "MMMM dd, yyyy - h:mm a zz"));
		detailsObj.setImageId(String.valueOf(image.getFileId()));

		File file = ImageUtils.getOutputImageFilePrivate(getActivity(), String.valueOf(image.getFileId()));

		if (file.exists())
		{
			detailsObj.getImageView().setTag(Uri.fromFile(file));
			Picasso.get().load(file).into(detailsObj.getImageView());
		}
		else
		{
			// The request names the file id and the MessageCenter module on the host returned by
			// UserManager.getWebsite().
			String url = "https://" + UserManager.getWebsite() + "/Services/FileDownloadHandler.ashx?fileID=" + String.valueOf(image.getFileId()) + "&Module=MessageCenter";
			PicassoUtil.downloadImage(getActivity(), url, detailsObj.getImageView());
		}

		((LinearLayout) mImageView.findViewById(R.id.llImageHolder)).addView(detailsObj);
	}


	/**
	 * Each call returns a new view with default_vertical_spacing padding above and below the
	 * image.
	 */
	private ImageInfoView getImageView(boolean randomId)
	{
		ImageInfoView ll = new ImageInfoView(getActivity());
		ll.getImageView().setPadding(0, (int) getResources().getDimension(R.dimen.default_vertical_spacing), 0, (int) getResources().getDimension(R.dimen.default_vertical_spacing));

		return ll;
	}

	/**
	 * Stores the folder under "mode", the key that onCreate reads.
	 */
	public static MessageCenterListFragment newInstance(MessageFolder mode)
	{
		MessageCenterListFragment instance = new MessageCenterListFragment();

		Bundle args = new Bundle();
		args.putSerializable("mode", mode);

		instance.setArguments(args);

		return instance;
	}
}
