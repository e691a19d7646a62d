/*
 * Binds employee cursor rows into a two-column item, with the name on the left and the number on
 * the right, and names lastName as the sort column with sections on.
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

/**
 * Cursor list of employees sorted by last name: "Last, First Middle" with the employee number.
 */
public class EmployeesAdapter extends BaseAdapter {

    public EmployeesAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_double_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // The middle name and its leading space are added only when it holds text, so a row
        // without one reads "Last, First" with no trailing space.
        String middleName = cursor.getString(cursor.getColumnIndex("middleName"));
        String name = cursor.getString(cursor.getColumnIndex("lastName")) + ", "
                + cursor.getString(cursor.getColumnIndex("firstName"))
                + (ToolKit.isValidStringCheck(middleName) ? " " + middleName : "");
        // The number is shown after a space and a #.
        new GenericListBuilder(view)
                .setLeft(name)
                .setRight(" #" + cursor.getString(cursor.getColumnIndex("empNumber")));
    }

    @Override
    protected boolean useSections() {
        return true;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "lastName";
    }
}
