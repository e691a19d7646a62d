/*
 * Binds message rows from a cursor into an expandable list item showing the creator, the title,
 * the body, a local time stamp, a bold or normal font by read state, and an attachment icon. A row
 * can expand when its body is non-empty or it has attachments shown through the messaging service.
 * Expanded state is reset on each bind because list views are recycled. A click handler on the row
 * toggles the body and attachment sections, then hands the click back to the ListView so its item
 * click listener still runs.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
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

public class MessageCenterListAdapter extends BaseAdapter
{

    public MessageCenterListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_message_center, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        final ExpandableTextView tvSubject = (ExpandableTextView) view.findViewById(R.id.tvSubjectExpandable);
        final TextView tvTopLeft = (TextView) view.findViewById(R.id.tvTopLeft);
        final TextView tvTopRight = (TextView) view.findViewById(R.id.tvTopRight);
        final ExpandableTextView tvBody = (ExpandableTextView) view.findViewById(R.id.tvBodyExpandable);
        final ImageView ivExpand = (ImageView) view.findViewById(R.id.ivExpand);
        final ImageView ivAttachment = (ImageView) view.findViewById(R.id.ivAttachment);
        final RelativeLayout messageCenterLayout = (RelativeLayout) view.findViewById(R.id.list_message_center_layout);
        final ExpandableTextView attachmentExpandable = (ExpandableTextView) view.findViewById(R.id.imagesHeader);
        final LinearLayout imageLayout = (LinearLayout) messageCenterLayout.findViewById(R.id.llImageHolder);

        boolean expandable = false, imageLayoutVisible;

        //Load values for individual columns where we need to alter the text, e.g. date
        String hasImage = cursor.getString(cursor.getColumnIndex("messageHasAttachments"));
        // Attachments count only when the column is "1" and the service-based attachments are in
        // use; otherwise the icon and the attachment section stay hidden.
        if( hasImage.equalsIgnoreCase("1") && !VersionManager.usePreMessagingServiceAttachments()) imageLayoutVisible = true;
        else imageLayoutVisible = false;

        String messageTitle = cursor.getString(cursor.getColumnIndex("messageTitle"));
        String messageBody = cursor.getString(cursor.getColumnIndex("messageBody"));
        String messageCreatedBy = cursor.getString(cursor.getColumnIndex("createdBy"));
        String messageViewed = cursor.getString(cursor.getColumnIndex("messageViewed"));
        String messageCreatedDate = cursor.getString(cursor.getColumnIndex("createdDate"));

        // Gives just the time for messages from today, or the date plus the time otherwise.
        String localTimeStamp = setupDateFormat(messageCreatedDate);

        tvBody.setText(messageBody);
        tvSubject.setText(messageTitle);
        tvTopLeft.setText(messageCreatedBy);
        tvTopRight.setText(localTimeStamp);
        // Captured now because the cursor moves on to other rows before any click happens.
        final int position = cursor.getPosition();

        final boolean hasBody = isExpandable(messageBody);
        if (hasBody || imageLayoutVisible) expandable = true;
        else expandable = false;

        ivExpand.setVisibility(expandable ? View.VISIBLE : View.GONE);
        ivAttachment.setVisibility(imageLayoutVisible ? View.VISIBLE : View.GONE);
        setFontForRead(messageCenterLayout, messageViewed);
        // Icon, body, attachment section and images are reset on every bind, since the view may
        // still carry state from another message.
        ivExpand.setImageResource(R.drawable.ic_expand_small);
        tvBody.collapse();
        attachmentExpandable.collapse();
        imageLayout.removeAllViews();

        final boolean finalExpandable = expandable;
        final boolean finalImageLayoutVisible = imageLayoutVisible;
        // The click listener is set from a posted Runnable, so it is attached on a later pass of
        // the UI thread's message queue, after this bind returns.
        messageCenterLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                messageCenterLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(finalExpandable)
                        {
                            if (hasBody) tvBody.toggle();
                            if (finalImageLayoutVisible) attachmentExpandable.toggle();
                            // Shows the expand icon while any part is still reported by isExpanded(),
                            // otherwise the collapse icon.
                            ivExpand.setImageResource(tvBody.isExpanded() || tvSubject.isExpanded() || attachmentExpandable.isExpanded() ? R.drawable.ic_expand_small : R.drawable.ic_collapse_small);
                        }
                        // Reapplies the read font using the value read at bind time, so the click
                        // alone does not change the font.
                        setFontForRead(messageCenterLayout, messageViewed);

                        // A click listener on the layout consumes the click, so the click is
                        // forwarded to the parent ListView with the bound position and item id to
                        // reach its OnItemClickListener. The view's parent must be a ListView.
                        final long id = ((ListView) view.getParent()).getItemIdAtPosition(position);
                        ((ListView) view.getParent()).performItemClick(view, position, id);
                    }
                });

            }
        });

    }

    /**
     * Returns the createdDate column name for the base adapter's sorted-column hook; sections are
     * turned off by useSections.
     */
    @Override
    protected String setSortedColumnIndex()
    {
        return "createdDate";
    }

    @Override
    protected boolean useSections() { return false; }

    /**
     * True for any non-empty body; the text must not be null.
     */
    private boolean isExpandable(String text)
    {
        return text.length() > 0;
    }

    /**
     * Changes only the direct children of the layout: "0" makes them bold, "1" makes them normal,
     * and any other value leaves fonts as they are. Nested views keep their font.
     */
    private void setFontForRead(ViewGroup vg, String isRead)
    {
        final int count = vg.getChildCount();
        for (int i = 0; i < count; ++i)
        {
            View view = vg.getChildAt(i);
            if (isRead.equalsIgnoreCase("0"))
            {
                if (view instanceof TextView)
                    ((TextView) view).setTypeface(null, Typeface.BOLD);
                else if (view instanceof ExpandableTextView)
                    ((ExpandableTextView) view).setTypeface(null, Typeface.BOLD);
            }
            else if (isRead.equalsIgnoreCase("1"))
            {
                if (view instanceof TextView)
                    ((TextView) view).setTypeface(null, Typeface.NORMAL);
                else if (view instanceof ExpandableTextView)
                    ((ExpandableTextView) view).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * Compares the message's date with today's date as formatted strings. If they differ, the date
     * is prefixed, so a message from today shows only its time.
     */
    private String setupDateFormat(String dateString)
    {
        String formattedTime = "";

        long millis = DateTimeHelper.formatDateIntoMillis(dateString);
        String dateA = DateTimeFormat.get(DateTimeFormat.DATE_ABBRV_MONTH, millis);
        String currDateA = DateTimeFormat.get(DateTimeFormat.DATE_ABBRV_MONTH, new DateTime());
        DateTime dateTime = new DateTime(millis);
        String time = DateTimeFormat.get(DateTimeFormat.TIME, dateTime);
        if (!dateA.equalsIgnoreCase(currDateA))
            formattedTime = dateA + " " + time;
        else
            formattedTime = time;

        return formattedTime;
    }

}
