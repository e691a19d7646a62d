/*
 * Binds action item cursor rows into list rows through GenericListBuilder. Grouping depends on the
 * navigation mode: only List mode uses sections. In that mode, a row at a section start also gets
 * a title with the job name and number. Columns are read by name, so a query that lacks one simply
 * leaves that text null.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import app.actions.OfferStatusFilter;
import app.actions.PageType;

/**
 * Lists action items: type and date on top, job (on the main landing page) or originator and the
 * status below. Full lists are grouped by job.
 */
public class ActionItemsAdapter extends BaseAdapter {

    private final OfferStatusFilter mMode;
    private final ToolKit.ScreenNavigation mNavigation;
    private final PageType mPageType;

    public ActionItemsAdapter(Context context, Cursor cursor, int flags, OfferStatusFilter mode,
                              ToolKit.ScreenNavigation navigation, PageType pageType) {
        super(context, cursor, flags);
        mMode = mode;
        mNavigation = navigation;
        mPageType = pageType;
        // The base constructor asked useSections before mNavigation was set.
        if (cursor != null) {
            calculateSectionHeaders();
        }
    }

    /**
     * Returns null for a column the cursor does not have instead of failing on a negative index.
     */
    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder listBuilder = new GenericListBuilder(view);

        String type = column(cursor, "typeName");
        String subType = column(cursor, "subTypeDescription");
        // With type "Inspection" and subtype "Roof", the top line joins type, separator and
        // subtype; with an invalid subtype only the type shows.
        listBuilder.setTopLeft(ToolKit.isValidStringCheck(subType) ? type + " " + mHyphen + " " + subType : type);
        listBuilder.setTopRight(column(cursor, "searchableactionitemdate"));

        // On the main landing page rows from many jobs are mixed, so the job name is shown; on
        // other pages the originator is shown.
        if (mPageType == PageType.MAIN_LANDING_PAGE) {
            listBuilder.setBottomLeft(column(cursor, "jobName"));
        } else {
            listBuilder.setBottomLeft(column(cursor, "originatorName"));
        }
        listBuilder.setBottomRight(column(cursor, "statusDescription"));

        // Only rows whose cursor position is in sectionHeaderPosition get the title line, and only
        // while headers are displayed.
        if (getDisplayHeaders() && sectionHeaderPosition.contains(cursor.getPosition())) {
            listBuilder.setTitleLeft(column(cursor, "jobName"));
            listBuilder.setTitleRight(mNumberSign + column(cursor, "jobNumber"));
        }
    }

    @Override
    protected boolean useSections() {
        // Depends on mNavigation, which is why the constructor recomputes the headers once the
        // field is set.
        return mNavigation == ToolKit.ScreenNavigation.List;
    }

    @Override
    protected String setSortedColumnIndex() {
        // Column list handed to the base adapter: job name, then job number, then creation time.
        return "jobName, jobNumber, created";
    }
}
