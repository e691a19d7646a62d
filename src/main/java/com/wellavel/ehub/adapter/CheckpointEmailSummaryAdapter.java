/*
 * Backs an e-mail recipient autocomplete with the device's contacts. When the filter runs with
 * typed text, findContacts queries the contacts provider for e-mail rows whose display name or
 * address contains that text and builds one ContactItem per row. publishResults then swaps those
 * items into the adapter, and getView shows each one as name over address. convertResultToString
 * makes the text of a chosen suggestion its e-mail address.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.wellavel.ehub.entity.ContactItem;
import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests e-mail recipients from the device's contacts whose name or address contains the typed
 * text.
 */
public class CheckpointEmailSummaryAdapter extends ArrayAdapter<ContactItem> {

    /**
     * Column order matters: findContacts reads the cursor by index (0 name, 1 address, 2 photo
     * thumbnail) and uses entries 0 and 1 as the column names in its selection.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.Email.PHOTO_THUMBNAIL_URI};

    private final Context mContext;

    public CheckpointEmailSummaryAdapter(Context context, int resource) {
        super(context, resource);
        mContext = context;
    }

    private List<ContactItem> findContacts(CharSequence text) {
        List<ContactItem> contacts = new ArrayList<>();
        // The typed text is wrapped in % on both sides, so "ann" matches "Joanne" or any address
        // containing it, and a % or _ in the text also acts as a wildcard. The same pattern is
        // bound to both placeholders, and rows come back ordered by display name.
        String like = "%" + text + "%";
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION,
                PROJECTION[0] + " LIKE ? OR " + PROJECTION[1] + " LIKE ?", new String[]{like, like}, PROJECTION[0]);
        // The provider may return no cursor; that yields an empty suggestion list instead of an
        // error.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                ContactItem item = new ContactItem(cursor.getString(1));
                item.setDisplayName(cursor.getString(0));
                String photo = cursor.getString(2);
                // A contact without a thumbnail keeps no photo, so null is never parsed.
                if (photo != null) {
                    item.setPhotoThumbnail(Uri.parse(photo));
                }
                contacts.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return contacts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_generic, parent, false);
        ContactItem item = getItem(position);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(item.getDisplayName());
        listBuilder.setBottomLeft(item.getEmailAddress());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Runs on the filter's worker thread; null or empty text skips the query and
                // yields no suggestions.
                List<ContactItem> contacts = constraint == null || constraint.length() == 0
                        ? new ArrayList<>() : findContacts(constraint);
                results.values = contacts;
                results.count = contacts.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                if (results.values != null) {
                    addAll((List<ContactItem>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((ContactItem) resultValue).getEmailAddress();
            }
        };
    }
}
