/*
 * Binds rows of sent messages from a cursor: each row shows the title, body and a formatted
 * creation date, and the expand and attachment icons appear only when there is a body or
 * attachments to reveal. A tap toggles the body and image header, swaps the expand icon and
 * forwards the tap to the ListView as an item click. A long press reads that row's message ID and
 * hands it to the listener to look up recipients. The handlers work from the cursor position saved
 * at bind time, because the shared cursor moves on to other rows afterwards.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

public class MessageCenterSentAdapter extends BaseAdapter
{

	private MessageCenterSentAdapterListener mMessageCenterSentAdapterListener;

	/**
	 *  Creates an adapter for the list of sent messages. The listener is asked for the recipients
	 *  of a message when its row is long-pressed.
	 */
	public MessageCenterSentAdapter(Context context, Cursor c, int flags, MessageCenterSentAdapterListener listener)
	{
		super(context, c, flags);
		mMessageCenterSentAdapterListener = listener;
	}

	@Override
	protected boolean useSections()
	{
		return false;
	}

	@Override
	protected String setSortedColumnIndex()
	{
		return "createdDate";
	}

	/**
	 *  Parse the string to see if the string can be expanded
	 */
	private boolean isExpandable(String input)
	{
		// Any non-empty string counts, including whitespace only: a body of " " has length 1 and
		// makes the row expandable.
		return input.length() > 0;
	}

	/**
	 * 	Takes the given date-stamp associated with a sent message and changes its format to an abbreviated-month date followed by the time.
	 */
	private String setupDateFormat(String setTimeStamp)
	{
		// Both parts come from the same parsed time stamp, joined by a single space as date then
		// time.
		String datePart = DateTimeFormat.get(DateTimeFormat.DATE_ABBRV_MONTH, DateTimeHelper.formatDateIntoMillis(setTimeStamp));
		DateTime dateTime = new DateTime(DateTimeHelper.formatDateIntoMillis(setTimeStamp));
		String timePart = DateTimeFormat.get(DateTimeFormat.TIME, dateTime);
		return datePart + " " + timePart;
	}

	@Override
	public void bindView(final View view, Context context, Cursor cursor)
	{
		super.bindView(view, context, cursor);

		final ExpandableTextView titleExpandTV = (ExpandableTextView) view.findViewById(R.id.tvSubjectExpandable);
		final TextView dateText = (TextView) view.findViewById(R.id.tvTopLeft);
		final ExpandableTextView bodyExpandTV = (ExpandableTextView) view.findViewById(R.id.tvBodyExpandable);
		final ImageView ivExpand = (ImageView) view.findViewById(R.id.ivExpand);
		final ImageView attachmentIcon = (ImageView) view.findViewById(R.id.ivAttachment);
		final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.list_message_center_layout);
		final LinearLayout imageHolder = (LinearLayout) relativeLayout.findViewById(R.id.llImageHolder);
		final ExpandableTextView imageHeaderExpandTV = (ExpandableTextView) view.findViewById(R.id.imagesHeader);

		String title = cursor.getString(cursor.getColumnIndex("messageTitle"));
		final String body = cursor.getString(cursor.getColumnIndex("messageBody"));
		String date = setupDateFormat(cursor.getString(cursor.getColumnIndex("createdDate")));

		bodyExpandTV.setText(body);
		titleExpandTV.setText(title);
		dateText.setText(date);
		// Attachments are flagged only by the column text "1" (any case); other values, such as
		// "0", mean none.
		boolean messageHasAttachments = cursor.getString(cursor.getColumnIndex("messageHasAttachments")).equalsIgnoreCase("1");
		// Attachments are treated as absent whenever
		// VersionManager.usePreMessagingServiceAttachments() returns true, even if the column says
		// "1".
		final boolean hasAttachments = messageHasAttachments && !VersionManager.usePreMessagingServiceAttachments();
		final boolean hasBody = isExpandable(body);
		// For example, an empty body with attachments still gives an expandable row, and only the
		// image header is toggled on tap.
		final boolean expandable = hasBody || hasAttachments;

		ivExpand.setImageResource(R.drawable.ic_expand_small);
		ivExpand.setVisibility(expandable ? View.VISIBLE : View.GONE);
		attachmentIcon.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
		// Rows are reused for other cursor rows, so the image header is reset to collapsed on
		// every bind.
		imageHeaderExpandTV.collapse();

		// clear any images added for a previously bound row
		imageHolder.removeAllViews();

		// Saved here because the handlers run later, when the cursor may point at another row.
		final int position = cursor.getPosition();

		// The click handlers are set in a Runnable queued on the row layout, so they are in place
		// only once that Runnable has run.
		relativeLayout.post(new Runnable()
		{

			@Override
			public void run()
			{
				relativeLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Rows with nothing to expand ignore taps entirely, including the
						// forwarded item click.
						if (expandable)
						{

							if (hasBody)
								bodyExpandTV.toggle();

							if (hasAttachments)
								imageHeaderExpandTV.toggle();

							// The icon is picked after the toggles from all three views; the title
							// is checked too, although only the body and image header are toggled
							// here.
							boolean isCollapsed = !bodyExpandTV.isExpanded() && !titleExpandTV.isExpanded() && !imageHeaderExpandTV.isExpanded();
							ivExpand.setImageResource(isCollapsed ? R.drawable.ic_collapse_small : R.drawable.ic_expand_small);

							// Passes the tap on to the ListView's item-click handling with the row
							// ID for the saved position; the cast expects the row's parent to be a
							// ListView.
							long rowID = ((ListView) view.getParent()).getItemIdAtPosition(position);
							((ListView) view.getParent()).performItemClick(view, position, rowID);
						}
					}
				});

				relativeLayout.setOnLongClickListener(new View.OnLongClickListener()
				{
					@Override
					public boolean onLongClick(final View v)
					{
						// The list item at the saved position is read as a CursorWrapper, so the
						// message ID comes from that row, not from wherever the bind cursor is
						// now.
						CursorWrapper cursorWrapper = (CursorWrapper) ((ListView) view.getParent()).getItemAtPosition(position);
						String messageID = cursorWrapper.getString(cursorWrapper.getColumnIndex("messageID"));
						getListener().getRecipients(messageID);

						// Returning true consumes the long press, so no click follows it.
						return true;
					}
				});
			}
		});
	}

	private MessageCenterSentAdapterListener getListener()
	{
		return mMessageCenterSentAdapterListener;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated against the parent but not attached, so the row gets the parent's layout params
		// and the list attaches it itself.
		return inflater.inflate(R.layout.list_item_message_center, parent, false);
	}
	
	public interface MessageCenterSentAdapterListener {
		/**
		 * Action to get recipients of a message
		 * @param externalMessageId the ID of the message
		 */
		void getRecipients(String externalMessageId);
	}
}
