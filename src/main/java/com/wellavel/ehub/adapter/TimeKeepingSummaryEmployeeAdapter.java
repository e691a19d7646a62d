/*
 * Binds per-employee timekeeping totals: the name at top left, total hours with an hours label at
 * top right, and the employee number behind a number-sign string from resources at bottom left.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

public class TimeKeepingSummaryEmployeeAdapter extends BaseAdapter {

    @Override
    protected boolean useSections() {
        return true;
    }

    public TimeKeepingSummaryEmployeeAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder genericListBuilder = new GenericListBuilder(view);

        String employeeName = cursor.getString(cursor.getColumnIndex("employeeName"));
        genericListBuilder.setTopLeft(employeeName);

        float totalHours = cursor.getFloat(cursor.getColumnIndex("totalHours"));
        // The float is joined as Java prints it, so 8 hours shows as "8.0" followed by the hours
        // string.
        String formattedHours = totalHours + " " + context.getString(R.string.hours);
        genericListBuilder.setTopRight(formattedHours);

        // Uses R.string.numberSign from the context rather than the base class's mNumberSign.
        String employeeNumber = context.getString(R.string.numberSign) + cursor.getString(cursor.getColumnIndex("employeeNumber"));
        genericListBuilder.setBottomLeft(employeeNumber);
    }

    @Override
    protected String setSortedColumnIndex() {
        return "employeeName";
    }
}
