/*
 * Lists an employee's timekeeping records, each with its work date, hours at one pay rate,
 * paycheck description and job. When a cursor is swapped in, every row is first summed into gross
 * pay and total hours. When the base class shows heads, those totals fill the right title of each
 * section head. The totals cover the whole cursor, so every head shows the same figures.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.GenericListBuilder;

import java.text.NumberFormat;

import org.ehub1100.eh.ui.R;

public class TimekeepingEmployeeRecordSummaryAdapter extends BaseAdapter {
    /**
     * Sum of regular, overtime and double-time dollars over all rows of the last non-null cursor
     * given to swapCursor.
     */
    private double gross = 0.0;
    /**
     * Sum of the three hour columns over the same rows.
     */
    private double totalHours = 0.0;

    @Override
    protected boolean useSections() {
        return true;
    }

    public TimekeepingEmployeeRecordSummaryAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder genericListBuilder = new GenericListBuilder(view);

        cursor.getFloat(cursor.getColumnIndex("hours"));
        float currentRegularHours = cursor.getFloat(cursor.getColumnIndex("regularHours"));
        float currentOvertimeHours = cursor.getFloat(cursor.getColumnIndex("overtimeHours"));
        float currentDoubleTimeHours = cursor.getFloat(cursor.getColumnIndex("doubleTimeHours"));
        String checkDescription = cursor.getString(cursor.getColumnIndex("paycheckDescription"));
        String jobDescription = cursor.getString(cursor.getColumnIndex("jobDescription"));
        String jobNumber = cursor.getString(cursor.getColumnIndex("jobNumber"));
        String time = cursor.getString(cursor.getColumnIndex("workDate"));
        // The workDate text is turned into milliseconds by DateTimeHelper, then formatted with the
        // DATE_LIST pattern.
        String date = DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper.formatDateIntoMillis(time));
        double runningHours;
        double payRate;
        // Picks the first kind with positive hours: regular 0 and overtime 2.5 gives the overtime
        // rate with 2.50 hours; if neither is positive, the double-time values are used even when
        // they are 0 too.
        if (currentRegularHours > 0) {
            payRate = cursor.getDouble(cursor.getColumnIndex("payRate"));
            runningHours = currentRegularHours;
        } else if (currentOvertimeHours > 0) {
            payRate = cursor.getDouble(cursor.getColumnIndex("overtimePayRate"));
            runningHours = currentOvertimeHours;
        } else {
            payRate = cursor.getDouble(cursor.getColumnIndex("doubleTimePayRate"));
            runningHours = currentDoubleTimeHours;
        }

        // Formats the chosen pay rate, not an earned total, in the default locale's currency.
        String totalEarningsFormatted = NumberFormat.getCurrencyInstance().format(payRate);

        genericListBuilder.setTopLeft(date);
        genericListBuilder.setTopRight(String.format("%.2f " + context.getString(R.string.hours), runningHours) + " @ " + totalEarningsFormatted);
        genericListBuilder.setBottomRight(checkDescription);
        genericListBuilder.setBottomLeft(jobDescription + " #" + jobNumber);

        boolean isAnHeader = sectionHeaderPosition.contains(cursor.getPosition());
        // Rows that are not heads, or every row when heads are off, hide llSectionTitle, so a
        // recycled head view loses its title.
        if (getDisplayHeaders() && isAnHeader) {
            addHeader(genericListBuilder, cursor, context);
        } else {
            View mView = view.findViewById(R.id.llSectionTitle);
            mView.setVisibility(View.GONE);
        }
    }

    private void addHeader(GenericListBuilder genericListBuilder, Cursor cursor, Context context) {
        String formattedGross = NumberFormat.getCurrencyInstance().format(gross);
        // Clears the left title so a recycled view shows no stale text there.
        genericListBuilder.setTitleLeft("");
        genericListBuilder.setTitleRight(context.getString(R.string.total_hours) + String.format(": %.2f ", totalHours) + " | " + context.getString(R.string.gross_pay) + ": " + formattedGross);
    }

    @Override
    protected String setSortedColumnIndex() {
        return "employeeNumber";
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Totals are rebuilt before the base class takes the cursor; with null, the previous
        // totals stay.
        if (cursor != null) buildTotalHoursAndDollarsMap(cursor);

        return super.swapCursor(cursor);
    }

    private void buildTotalHoursAndDollarsMap(Cursor c) {
        gross = 0.0;
        totalHours = 0.0;
        c.moveToFirst();
        // moveToFirst then move(-1) leaves the cursor before the first row, so the loop's first
        // moveToNext lands on row 0; on an empty cursor the loop does not run and the totals stay
        // 0.
        c.move(-1);
        while (c.moveToNext()) {
            double overtimeRate = c.getDouble(c.getColumnIndex("overtimeDollars"));
            double regularDoubleTimeRate = c.getDouble(c.getColumnIndex("doubleTimeDollars"));
            double regularHours = c.getDouble(c.getColumnIndex("regularDollars"));
            float currentRegularHours = c.getFloat(c.getColumnIndex("regularHours"));
            float currentOvertimeHours = c.getFloat(c.getColumnIndex("overtimeHours"));
            float currentDoubleTimeHours = c.getFloat(c.getColumnIndex("doubleTimeHours"));

            // A row with regularDollars 100, overtimeDollars 30 and doubleTimeDollars 0 adds 130
            // to gross.
            gross += (overtimeRate + regularDoubleTimeRate + regularHours);
            totalHours += (currentRegularHours + currentOvertimeHours + currentDoubleTimeHours);
        }
    }
}
