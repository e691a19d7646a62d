package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;

/**
 * Lists a checkpoint's areas (or an area's items) by description, marking the deficient ones.
 */
public class CheckpointAreaAdapter extends BaseAdapter {

    /**
     * Read once at construction and shown at top right on deficient rows.
     */
    private final String mDeficient;

    public CheckpointAreaAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        mDeficient = context.getString(org.ehub1100.eh.ui.R.string.checkpoint_area_deficient);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(cursor.getString(cursor.getColumnIndex("description")));
        // Only a positive isDeficient counts. Other rows get an empty label, so a recycled view
        // does not keep an old one.
        boolean deficient = cursor.getInt(cursor.getColumnIndex("isDeficient")) > 0;
        listBuilder.setTopRight(deficient ? mDeficient : "");
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "checkpointDetailID";
    }
}
