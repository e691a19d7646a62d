/*
 * Binds message recipient rows from a cursor into RecyclerView holders, showing the name and "#"
 * plus the recipient ID. When read receipts are supported, recipients who have not viewed the
 * message get a bold font and no accent icon.
 */
package com.wellavel.ehub.adapter;

import android.database.Cursor;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.wellavel.ehub.service.VersionManager;

public class MessageCenterRecipientListAdapter extends CursorRecyclerViewAdapter<MessageRecipientListItemViewHolder>
{

    public MessageCenterRecipientListAdapter(Cursor c)
    {
        super(c);
    }

    @Override
    public void onBindViewHolderCursor(MessageRecipientListItemViewHolder holder, Cursor cursor)
    {
        String employeeName = cursor.getString(cursor.getColumnIndex("recipientFullName"));
        String employeeNumber = cursor.getString(cursor.getColumnIndex("recipientID"));
        String isHasViewed = cursor.getString(cursor.getColumnIndex("hasViewed"));

        holder.recipientName.setText(employeeName);
        holder.employeeNumber.setText("#" + employeeNumber);

        // Any hasViewed value other than "true" in any case, null included, counts as not viewed.
        // When read receipts are off, the font and icon are left untouched.
        if (!VersionManager.usePreReadReceipt())
        {
            SetBold(holder, !"true".equalsIgnoreCase(isHasViewed));
            holder.setAccentImageVisibility("true".equalsIgnoreCase(isHasViewed));
        }
    }

    @Override
    public MessageRecipientListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return MessageRecipientListItemViewHolder.inflate(parent);
    }

    /**
     * Applies the same typeface to both the name and the number.
     */
    public void SetBold(MessageRecipientListItemViewHolder holder, boolean condition)
    {
        int newTypeFace = condition ? Typeface.BOLD : Typeface.NORMAL;
        holder.recipientName.setTypeface(null, newTypeFace);
        holder.employeeNumber.setTypeface(null, newTypeFace);
    }
}
