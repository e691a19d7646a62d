/*
 * Binds a cursor of jobs to two-row list items built from a generic layout. bindView fills each
 * row through a GenericListBuilder from the jobName, jobNumber and sharedJob columns, while the
 * BaseAdapter overrides turn off sections and name jobName as the sort column.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellavel.ehub.util.GenericListBuilder;

import org.ehub1100.eh.ui.R;

public class JobsAdapter extends BaseAdapter {


    public JobsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        setFilterQueryProvider(getFilterQueryProvider());
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        GenericListBuilder listBuilder = new GenericListBuilder(view);

        listBuilder.setLeft(cursor.getString(cursor.getColumnIndex("jobName")));
        // Prefixes the number with " #", so a job number of 42 appears as " #42" beside the name.
        listBuilder.setRight(" #" + cursor.getString(cursor.getColumnIndex("jobNumber")));
        int shared = cursor.getInt(cursor.getColumnIndex("sharedJob"));
        // Only a sharedJob value of exactly 1 shows the label; 0 or any other value leaves the
        // cell empty, clearing text left over from a recycled row.
        listBuilder.setBottomRight(shared == 1 ? "Shared Job Profile" : "");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        return LayoutInflater.from(context).inflate(R.layout.list_item_generic_double_row, parent, false);
    }

    @Override
    protected boolean useSections() {
        return false;
    }

    @Override
    protected String setSortedColumnIndex() {
        return "jobName";
    }

}
