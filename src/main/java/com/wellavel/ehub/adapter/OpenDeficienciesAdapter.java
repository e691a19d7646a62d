/*
 * A sectioned cursor adapter that lists open deficiencies in the generic list item layout.
 * calculateSectionHeaders walks the whole cursor and records the row positions where the job
 * description or the site description changes. bindView fills the top line with the deficiency
 * item and its created date, and fills the bottom line according to the LandingPageSection mode.
 * At recorded header positions in the list modes, it also sets a title built from job description,
 * site description and job number. The sort column is jobDescription.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import app.actions.LandingPageSection;

public class OpenDeficienciesAdapter extends BaseAdapter {

    private Context mContext;
    private LandingPageSection mMode;

    public OpenDeficienciesAdapter(Context context, Cursor cursor, int flags, LandingPageSection mode) {
        super(context, cursor, flags);
        mContext = context;
        mMode = mode;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);

        // GenericListBuilder writes into the slots of the list_item_generic layout inflated by
        // newView.
        GenericListBuilder listBuilder = new GenericListBuilder(view);

        int colIndex = cursor.getColumnIndex("item");
        String item = cursor.getString(colIndex);
        listBuilder.setTopLeft(item); // set the deficiency item

        colIndex = cursor.getColumnIndex("searchabledeficiencycreatedate");
        String searchableCreateDate = cursor.getString(colIndex);
        // The date slot is only written when the cursor has a created date.
        if (searchableCreateDate != null) {
            listBuilder.setTopRight(searchableCreateDate); // set the date created
        }

        colIndex = cursor.getColumnIndex("jobDescription");
        String jobDescriptionCursor = cursor.getString(colIndex);
        String jobDescription;
        // Drops everything from the first "(" onward. For example, "Tower A (B2)" becomes "Tower A
        // " with its trailing space kept.
        if (jobDescriptionCursor.contains("(")) {
            jobDescription = jobDescriptionCursor.substring(0, jobDescriptionCursor.indexOf("("));
        } else {
            jobDescription = jobDescriptionCursor;
        }

        colIndex = cursor.getColumnIndex("jobNumber");
        String jobNumber = cursor.getString(colIndex);

        String area;

        // Both list modes and the job section show the area at bottom right. The main section
        // shows the trimmed job description and the job number, since those rows are not grouped
        // under a job header.
        switch (mMode) {
            case MAIN_LANDING_PAGE_LIST:
            case JOB_LANDING_PAGE_LIST:
                colIndex = cursor.getColumnIndex("area");
                area = cursor.getString(colIndex);
                listBuilder.setBottomRight(area);
                break;
            case MAIN_LANDING_PAGE_SECTION:
                listBuilder.setBottomLeft(jobDescription);
                listBuilder.setBottomRight(mNumberSign + jobNumber);
                break;

            case JOB_LANDING_PAGE_SECTION:
                colIndex = cursor.getColumnIndex("area");
                area = cursor.getString(colIndex);
                listBuilder.setBottomRight(area);
                break;
        }

        // Header titles are set only in the list modes; the section modes set no title even at
        // header positions.
        if (sectionHeaderPosition.contains(cursor.getPosition())) {
            String siteDescription;
            colIndex = cursor.getColumnIndex("siteDescription");
            siteDescription = cursor.getString(colIndex);

            switch (mMode) {
                case MAIN_LANDING_PAGE_LIST:
                case JOB_LANDING_PAGE_LIST:
                    String titleLeft;
                    // The site description is joined with a hyphen only when ToolKit accepts it;
                    // otherwise the title is the job description alone.
                    if (ToolKit.isValidStringCheck(siteDescription))
                        titleLeft = jobDescription + " " + mHyphen + " " + siteDescription;
                    else
                        titleLeft = jobDescription;
                    listBuilder.setTitleLeft(titleLeft);
                    listBuilder.setTitleRight(mNumberSign + jobNumber);
                    break;
            }
        }
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    @Override
    protected void calculateSectionHeaders() {
        Cursor cursor = getCursor();
        sectionHeaderPosition.clear();

        int lastPosition = -1;
        String previousJobDescription = "";
        String previousSiteDescription = "";
        // Moves to before the first row so that the first moveToNext reads row 0. lastPosition
        // then equals the current row index on each pass.
        cursor.moveToPosition(-1);

        while (cursor.moveToNext()) {
            String jobDescription = cursor.getString(cursor.getColumnIndex("jobDescription"));
            String siteDescription = cursor.getString(cursor.getColumnIndex("siteDescription"));

            // A new job description starts a section and resets the site tracking. For example,
            // rows (A,s1), (A,s1), (A,s2), (B,s2) give headers at 0, 2 and 3.
            if (previousJobDescription.equals(jobDescription) == false) {
                lastPosition++;
                previousJobDescription = jobDescription;
                previousSiteDescription = siteDescription;
                sectionHeaderPosition.add(lastPosition);
            } else if (previousJobDescription.equals(jobDescription) && TextUtils.equals(previousSiteDescription, siteDescription) == false) {
                lastPosition++;
                previousSiteDescription = siteDescription;
                sectionHeaderPosition.add(lastPosition);
            } else {
                lastPosition++;
            }
        }
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "jobDescription";
    }
}
