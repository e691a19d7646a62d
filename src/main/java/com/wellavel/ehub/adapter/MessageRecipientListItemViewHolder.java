/*
 * Holds the views of one message-recipient row for a RecyclerView. The static inflate builds a row
 * from its layout, and the constructor looks up the name, employee-number, accent-icon and
 * container views once so binding code can set them directly.
 */
package com.wellavel.ehub.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ehub1100.eh.ui.R;

/**
 * Using the viewholder pattern for lists with dynamic content as well as for speed.
 * <p/>
 * Contains references to all the views for each item in a list.
 * <p/>
 */

public class MessageRecipientListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	private ImageView mAccentImageView;
	public TextView recipientName;
	public TextView employeeNumber;
	public RelativeLayout employeeList;

	public MessageRecipientListItemViewHolder(View itemView)
	{
		super(itemView);
		recipientName = (TextView) itemView.findViewById(R.id.genericText);
		mAccentImageView = (ImageView) itemView.findViewById(R.id.iconAccent);
		employeeNumber = (TextView) itemView.findViewById(R.id.genericSubtext);
		employeeList = (RelativeLayout) itemView.findViewById(R.id.employeeList);
		employeeList.setOnClickListener(this);

	}


	public static MessageRecipientListItemViewHolder inflate(ViewGroup parent)
	{
		// The parent supplies the context and layout params; the row is not attached here because
		// the RecyclerView attaches it.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_recipient, parent, false);
		return new MessageRecipientListItemViewHolder(itemView);
	}

	@Override
	public void onClick(View v)
	{

	}


	public void setAccentImageVisibility(boolean visibility)
	{
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
		// selection changes.
		mAccentImageView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
	}


}
