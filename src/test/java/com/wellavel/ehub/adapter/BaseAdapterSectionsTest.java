/*
 * Robolectric tests of section titles in cursor-backed adapters. A row shows its title block only
 * when it starts a run of equal values, and the starting positions are kept in
 * sectionHeaderPosition. Titles can also be switched off for every row.
 */
package com.wellavel.ehub.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseAdapterSectionsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getView inflates rows into this parent so their layout params resolve.
     */
    private final FrameLayout parent = new FrameLayout(context);

    private View row(BaseAdapter adapter, int position) {
        // Passing no convertView inflates a fresh row each time, so visibility set for one row
        // cannot carry over to the next.
        return adapter.getView(position, null, parent);
    }

    private static int titleVisibility(View row) {
        return row.findViewById(R.id.llSectionTitle).getVisibility();
    }

    @Test
    public void theFirstRowOfEachSortedValueShowsItAsSectionTitle() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "employeeName", "totalHours", "employeeNumber"});
        cursor.addRow(new Object[]{1, "Adams", 8f, "11"});
        cursor.addRow(new Object[]{2, "Adams", 4f, "11"});
        cursor.addRow(new Object[]{3, "Baker", 6f, "12"});
        // Created with no cursor; the sections are worked out when swapCursor supplies the rows.
        TimeKeepingSummaryEmployeeAdapter adapter = new TimeKeepingSummaryEmployeeAdapter(context, null, 0);
        adapter.swapCursor(cursor);

        View first = row(adapter, 0);
        assertEquals(View.VISIBLE, titleVisibility(first));
        assertEquals("Adams", ((TextView) first.findViewById(R.id.tvTitleLeft)).getText().toString());
        // Row 1 repeats Adams from row 0, so its title is GONE and takes no space.
        assertEquals(View.GONE, titleVisibility(row(adapter, 1)));
        View third = row(adapter, 2);
        assertEquals(View.VISIBLE, titleVisibility(third));
        assertEquals("Baker", ((TextView) third.findViewById(R.id.tvTitleLeft)).getText().toString());

        // After this, even row 2, which starts the Baker section, hides its title; the row is
        // fetched again so the new setting applies.
        adapter.setDisplayHeaders(false);
        assertEquals(View.GONE, titleVisibility(row(adapter, 2)));
    }

    @Test
    public void sectionsFollowTheFirstColumnOfASortTextAndOnlyWhenUsed() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "statusDescription", "issueDate"});
        cursor.addRow(new Object[]{1, "Open", "1"});
        cursor.addRow(new Object[]{2, "Open", "2"});
        cursor.addRow(new Object[]{3, "Closed", "1"});
        InventoryRequestsAdapter adapter = new InventoryRequestsAdapter(context, cursor, 0);
        // Sections start where statusDescription changes, Open at 0 and Closed at 2; the differing
        // issueDate values do not split the two Open rows.
        assertEquals(java.util.Arrays.asList(0, 2), adapter.sectionHeaderPosition);

        JobsAdapter jobs = new JobsAdapter(context, null, 0);
        MatrixCursor jobRows = new MatrixCursor(new String[]{"_id", "jobName"});
        jobRows.addRow(new Object[]{1, "A"});
        jobRows.addRow(new Object[]{2, "B"});
        jobs.swapCursor(jobRows);
        // Although jobName differs between its two rows, JobsAdapter records no section positions.
        assertEquals(0, jobs.sectionHeaderPosition.size());
    }
}
