/*
 * A sectioned cursor adapter for open work tickets in the generic list item layout. Each row's top
 * line shows the ticket number and task name with the schedule date; the bottom line depends on
 * the PageType. The main landing page shows the job description and job number. The job landing
 * page shows the status description, falling back to the "open" string. Any other page shows the
 * job description and number, plus a status title at section header positions. The sort column is
 * statusId.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.PageType;

public class OpenWorkTicketsAdapter extends BaseAdapter {
    private PageType mLandingPage;

    public OpenWorkTicketsAdapter(Context context, Cursor cursor, int flags, PageType landingPage) {
        super(context, cursor, flags);
        mLandingPage = landingPage;
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        // statusId is the sort column, and other page types title each section by status
        // description.
        return "statusId";
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        GenericListBuilder listBuilder = new GenericListBuilder(view);
        int colIndex;

        colIndex = cursor.getColumnIndex("searchablescheduledate");
        String scheduleData = cursor.getString(colIndex);
        listBuilder.setTopRight(scheduleData);

        colIndex = cursor.getColumnIndex("taskName");
        String taskName = cursor.getString(colIndex);

        colIndex = cursor.getColumnIndex("ticketNumber");
        // A colon is appended, so ticket "1042" with task "Repair" shows "1042: Repair".
        String ticketNumber = cursor.getString(colIndex) + ":";

        listBuilder.setTopLeft(ticketNumber + " " + taskName);

        colIndex = cursor.getColumnIndex("jobDescription");
        String jobDescription = cursor.getString(colIndex);


        String jobNumber;

        String statusDescription;
        switch (mLandingPage) {
            case MAIN_LANDING_PAGE:
                listBuilder.setBottomLeft(jobDescription);

                colIndex = cursor.getColumnIndex("jobNumber");
                jobNumber = cursor.getString(colIndex);
                jobNumber = mNumberSign + jobNumber;
                listBuilder.setBottomRight(jobNumber);
                break;
            case JOB_LANDING_PAGE:
                statusDescription = cursor.getString(cursor.getColumnIndex("statusDescription"));
                // When ToolKit rejects the status description, the "open" string resource is shown
                // instead.
                if (ToolKit.isValidStringCheck(statusDescription) == false) {
                    statusDescription = view.getResources().getString(R.string.open);
                }
                listBuilder.setBottomRight(statusDescription);
                break;

            default:
                listBuilder.setBottomLeft(jobDescription);

                colIndex = cursor.getColumnIndex("jobNumber");
                jobNumber = cursor.getString(colIndex);
                listBuilder.setBottomRight(mNumberSign + jobNumber);

                // Only at recorded header positions is the header layout shown and titled with the
                // status.
                if (sectionHeaderPosition.contains(cursor.getPosition())) {
                    sectionHeaderLayout.setVisibility(View.VISIBLE);

                    statusDescription = cursor.getString(cursor.getColumnIndex("statusDescription"));
                    // Here only a null status falls back to "open"; any non-null value is shown as
                    // it is.
                    if (statusDescription == null) {
                        statusDescription = context.getString(R.string.open);
                    }
                    listBuilder.setTitleLeft(statusDescription);
                }
                break;
        }

    }

    @Override

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }
}
