/*
 * Shows timekeeping records from a cursor, grouped by either job or employee through the section
 * support inherited from the superclass. Each time a non-null cursor is swapped in, every row is
 * scanned once to sum hours per job number and per employee number. A section header then shows
 * the group's name and number with that precomputed total. Each row shows the work date, its
 * hours, its in/out times and the other side of the job/employee pair. A marker is set when the
 * exception text mentions missing punches or overlapping times. setMode changes the grouping, the
 * sort column and the section headers together.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.GenericListBuilder;
import com.wellavel.ehub.util.ToolKit;

import java.util.HashMap;

import org.ehub1100.eh.ui.R;

import app.actions.TargetType;

public class TimekeepingRecordAdapter extends BaseAdapter {
    /**
     * Matched with a case-sensitive contains against the exception description, so they must
     * appear inside that text exactly as written.
     */
    private static final String OVERLAPPING_TIMES = "Overlapping Times";
    private static final String MISSING_PUNCHES = "Missing Punches";
    /**
     * Keyed by job number (and below, by employee number), each holding the hours summed over the
     * whole cursor; both are rebuilt on every swap.
     */
    private HashMap<String, Float> mJobTotalHoursMap = new HashMap<>();
    private HashMap<String, Float> mEmployeeTotalHoursMap = new HashMap<>();
    /**
     * Stays null until setMode runs or setSortedColumnIndex falls back to JOB.
     */
    private TargetType mMode;

    public TimekeepingRecordAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    private void addHeader(GenericListBuilder builder, Cursor cursor, Context context) {
        String headerTitleLeft;
        String headerTitleRight;
        // Any other mode returns early and leaves the header titles unchanged.
        switch (mMode) {
            case JOB:
                headerTitleLeft = cursor.getString(cursor.getColumnIndex("jobDescription")) + " #" + cursor.getString(cursor.getColumnIndex("jobNumber"));
                // The total is looked up by this row's job number and printed with two decimals in
                // the default locale; for example, rows of 3.5 and 4.25 hours for one job print
                // 7.75 followed by the total label.
                headerTitleRight = String.format("%.2f " + context.getString(R.string.total), mJobTotalHoursMap.get(cursor.getString(cursor.getColumnIndex("jobNumber"))));
                break;

            case EMPLOYEE:
                headerTitleLeft = cursor.getString(cursor.getColumnIndex("employeeName")) + " #" + cursor.getString(cursor.getColumnIndex("employeeNumber"));
                headerTitleRight = String.format("%.2f " + context.getString(R.string.total), mEmployeeTotalHoursMap.get(cursor.getString(cursor.getColumnIndex("employeeNumber"))));
                break;

            default:
                return;
        }
        builder.setTitleLeft(headerTitleLeft)
                .setTitleRight(headerTitleRight);
    }

    private boolean checkHasException(Cursor cursor) {
        String exception = cursor.getString(cursor.getColumnIndex("exceptionDescription"));
        // The text is tested for the markers only when ToolKit.isValidStringCheck accepts it;
        // otherwise the row gets no marker.
        return ToolKit.isValidStringCheck(exception) &&
                (exception.contains(MISSING_PUNCHES) || exception.contains(OVERLAPPING_TIMES));
    }

    // use float as starting out point, if value already present in hashmap, add the current value
    private void addToHashMap(HashMap<String, Float> hashMap, String key, float toAdd) {
        // The first value for a key is stored as-is and later values are added; for example, 2.0
        // then 1.5 for one key leaves 3.5. A null key is allowed by HashMap, so rows with a null
        // number are summed together.
        hashMap.put(key, hashMap.containsKey(key) ? hashMap.get(key) + toAdd : toAdd);
    }

    private void buildTotalHoursMap(Cursor cursor) {
        //clear the lookup tables
        mJobTotalHoursMap.clear();
        mEmployeeTotalHoursMap.clear();

        //iterate through the cursor and calculate the total hours per job and per employee
        cursor.moveToFirst();
        // Stepping back one row after moveToFirst places the cursor before the first row, so the
        // moveToNext loop also counts row 0. The loop leaves the cursor past the last row.
        cursor.move(-1);
        String jobNumber, employeeNumber;
        float hours;
        while (cursor.moveToNext()) {
            jobNumber = cursor.getString(cursor.getColumnIndex("jobNumber"));
            employeeNumber = cursor.getString(cursor.getColumnIndex("employeeNumber"));
            hours = cursor.getFloat(cursor.getColumnIndex("hours"));
            addToHashMap(mJobTotalHoursMap, jobNumber, hours);
            addToHashMap(mEmployeeTotalHoursMap, employeeNumber, hours);
        }
    }

    /**
     * Both times give the in label and time, " | ", then the out label and time. If only one time
     * is valid, only that part appears with no separator. If neither is valid, the result is an
     * empty string.
     */
    private String getInOutString(Context context, String inTime, String outTime) {
        String inOut = "";
        if (ToolKit.isValidStringCheck(inTime)) {
            inOut += (context.getString(R.string.in) + " " + DateTimeFormat.getTimeUsingDeviceSetting(context, inTime));
            if (ToolKit.isValidStringCheck(outTime)) {
                inOut += " | ";
            }
        }

        if (ToolKit.isValidStringCheck(outTime)) {
            inOut += (context.getString(R.string.out) + " " + DateTimeFormat.getTimeUsingDeviceSetting(context, outTime));
        }
        return inOut;
    }

    /**
     * Shows the dimension the list is not grouped by; any other mode leaves the bottom-left text
     * unchanged.
     */
    private void setJobOrEmployeeString(GenericListBuilder builder, Cursor cursor) {
        switch (mMode) {
            case JOB:
                builder.setBottomLeft(cursor.getString(cursor.getColumnIndex("employeeName")) + " #" + cursor.getString(cursor.getColumnIndex("employeeNumber")));
                break;

            case EMPLOYEE:
                builder.setBottomLeft(cursor.getString(cursor.getColumnIndex("jobDescription")) + " #" + cursor.getString(cursor.getColumnIndex("jobNumber")));
                break;
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Totals are computed before the superclass takes the cursor, so the maps are ready when
        // headers bind.
        if (cursor != null) {
            buildTotalHoursMap(cursor);
        }
        return super.swapCursor(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder builder = new GenericListBuilder(view);

        builder.setTopLeft(DateTimeFormat.get(DateTimeFormat.DATE_LIST, cursor.getLong(cursor.getColumnIndex("workDate")), cursor.getString(cursor.getColumnIndex("timeZoneOffset"))))
                .setTopRight(String.format("%.2f " + context.getString(R.string.hours), cursor.getFloat(cursor.getColumnIndex("hours"))))
                .setBottomRight(getInOutString(context, cursor.getString(cursor.getColumnIndex("inTime")), cursor.getString(cursor.getColumnIndex("outTime"))));

        setJobOrEmployeeString(builder, cursor);
        builder.setOpenMarker(checkHasException(cursor));

        // option to set headers
        if (getDisplayHeaders() && (sectionHeaderPosition.contains(cursor.getPosition()))) {
            addHeader(builder, cursor, context);
        } else {
            view.findViewById(R.id.llSectionTitle).setVisibility(View.GONE);
        }
    }

    @Override
    protected String setSortedColumnIndex() {
        String attr = "jobDescription";
        // With no mode set yet, grouping falls back to JOB, and mMode stays JOB afterwards.
        if (mMode == null) {
            mMode = TargetType.JOB;
        }
        switch (mMode) {
            case EMPLOYEE:
                attr = "employeeName";
                break;
            case JOB:
                attr = "jobDescription";
                break;
        }
        return attr;
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    public void setMode(TargetType mode) {
        mMode = mode;
        // The switch needs a non-null mode; any value other than JOB or EMPLOYEE keeps the
        // previous sort column.
        switch (mode) {
            case JOB:
                mSortedColumnIndex = "jobDescription";
                break;
            case EMPLOYEE:
                mSortedColumnIndex = "employeeName";
                break;
        }
        // Headers are recomputed only after the sort column changes, so section starts follow the
        // new grouping.
        calculateSectionHeaders();
    }
}
