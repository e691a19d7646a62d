/*
 * Binds checkpoint rows from a cursor into the generic list item, reading each column by name. The
 * landing-page state decides whether the lower left shows the inspector or the job. When the list
 * is not a single section, rows that start a status group also get the status as a title.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import app.actions.LandingPageState;

/**
 * Lists checkpoints (inspections): template and date on top, the job (unless the list is of one
 * job) or inspector and the score below, grouped by status.
 */
public class CheckpointLookupAdapter extends BaseAdapter {

    private final boolean mIsSection;
    private final LandingPageState mState;

    public CheckpointLookupAdapter(Context context, Cursor cursor, int flags, boolean isSection, LandingPageState state) {
        super(context, cursor, flags);
        mIsSection = isSection;
        mState = state;
    }

    /**
     * Returns null when the cursor lacks the column, so a query without, say, score still binds.
     */
    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder listBuilder = new GenericListBuilder(view);
        listBuilder.setTopLeft(column(cursor, "templateDescription"));
        listBuilder.setTopRight(column(cursor, "performedDate"));
        if (mState == LandingPageState.WITH_JOB_NUMBER) {
            listBuilder.setBottomLeft(column(cursor, "performedByName"));
        } else {
            listBuilder.setBottomLeft(column(cursor, "jobName"));
        }
        String score = column(cursor, "score");
        // A blank or missing score falls back to the status text.
        listBuilder.setBottomRight(ToolKit.isValidStringCheck(score) ? score : column(cursor, "status"));
        // A title appears only in the grouped list, when headers are on and this position is in
        // sectionHeaderPosition.
        if (!mIsSection && getDisplayHeaders() && sectionHeaderPosition.contains(cursor.getPosition())) {
            listBuilder.setTitleLeft(column(cursor, "status"));
        }
    }

    @Override
    protected boolean useSections() {
        return !mIsSection;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "status";
    }
}
