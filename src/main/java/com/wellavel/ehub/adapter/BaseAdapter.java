package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

/**
 * Cursor adapter whose rows carry their own section title (llSectionTitle). A section starts at
 * each row where the sorted column's value differs from the row before, so the cursor must be
 * sorted by that column.
 */
public abstract class BaseAdapter extends CursorAdapter {

    /**
     * Cursor positions of the rows that start a section.
     */
    protected ArrayList<Integer> sectionHeaderPosition = new ArrayList<>();
    /**
     * Sort text from setSortedColumnIndex; its first column decides the sections.
     */
    protected String mSortedColumnIndex;
    /**
     * The section title of the row bound last.
     */
    protected View sectionHeaderLayout;
    protected String mNumberSign;
    protected String mDollarSign;
    protected String mHyphen;
    private boolean mDisplayHeaders = true;

    public BaseAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        mNumberSign = context.getString(R.string.numberSign);
        mDollarSign = context.getString(R.string.dollarSign);
        mHyphen = context.getString(R.string.hyphen);
        mSortedColumnIndex = setSortedColumnIndex();
        if (c != null) {
            calculateSectionHeaders();
        }
    }

    /**
     * The sort order of the rows, e.g. "statusDescription, issueDate"; sections follow its first
     * column.
     */
    protected abstract String setSortedColumnIndex();

    protected abstract boolean useSections();

    public boolean getDisplayHeaders() {
        return mDisplayHeaders;
    }

    public void setDisplayHeaders(boolean displayHeaders) {
        mDisplayHeaders = displayHeaders;
        notifyDataSetChanged();
    }

    private String getSectionColumn() {
        if (mSortedColumnIndex == null) {
            return null;
        }
        return mSortedColumnIndex.split(",")[0].trim().split(" ")[0];
    }

    /**
     * Records a section start at every row whose sorted column value differs from the previous
     * row's. Nothing is recorded when the adapter does not use sections.
     */
    protected void calculateSectionHeaders() {
        sectionHeaderPosition.clear();
        Cursor cursor = getCursor();
        String sectionColumn = getSectionColumn();
        if (cursor == null || sectionColumn == null || !useSections()) {
            return;
        }
        int column = cursor.getColumnIndex(sectionColumn);
        if (column < 0) {
            return;
        }
        String previous = null;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String value = cursor.getString(column);
            if (cursor.isFirst() || (value == null ? previous != null : !value.equals(previous))) {
                sectionHeaderPosition.add(cursor.getPosition());
            }
            previous = value;
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        if (newCursor != null) {
            calculateSectionHeaders();
        }
        return old;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_item_generic, parent, false);
    }

    /**
     * Shows the row's section title, with the sorted column's value, on the first row of each
     * section while headers are displayed, and hides it on the others.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        sectionHeaderLayout = view.findViewById(R.id.llSectionTitle);
        if (sectionHeaderLayout == null) {
            return;
        }
        if (mDisplayHeaders && sectionHeaderPosition.contains(cursor.getPosition())) {
            sectionHeaderLayout.setVisibility(View.VISIBLE);
            TextView title = (TextView) sectionHeaderLayout.findViewById(R.id.tvTitleLeft);
            String sectionColumn = getSectionColumn();
            int column = sectionColumn == null ? -1 : cursor.getColumnIndex(sectionColumn);
            if (title != null && column >= 0) {
                title.setText(cursor.getString(column));
            }
        } else {
            sectionHeaderLayout.setVisibility(View.GONE);
        }
    }
}
