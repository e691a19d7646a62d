/*
 * Binds emergency-contact cursor rows into the generic list item, reading columns by name through
 * a helper that returns null for a missing column. The email goes in the lower right only when the
 * list is not on the landing page.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;

/**
 * Lists an employee's emergency contacts by name, with relationship and primary phone.
 */
public class EmergencyContactsListAdapter extends BaseAdapter {

    /**
     * Set at construction; true leaves the email out of every row.
     */
    private final boolean mIsLandingPage;

    public EmergencyContactsListAdapter(Context context, Cursor cursor, int flags, boolean isLandingPage) {
        super(context, cursor, flags);
        mIsLandingPage = isLandingPage;
    }

    /**
     * A column absent from the cursor gives null instead of an error.
     */
    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(column(cursor, "firstName") + " " + column(cursor, "lastName"));
        listBuilder.setTopRight(column(cursor, "relationship"));
        listBuilder.setBottomLeft(column(cursor, "primaryPhone"));
        if (!mIsLandingPage) {
            listBuilder.setBottomRight(column(cursor, "email"));
        }
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "firstName";
    }
}
