package com.wellavel.ehub.adapter;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over a cursor: each row is bound from the cursor moved to its position.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Told of every new cursor before the rows are redrawn, so section titles can follow it.
     */
    public interface sectionChangeListener {
        void refreshSections(Cursor cursor);
    }

    /**
     * May be null; getItemCount then reports zero, so no row is bound.
     */
    private Cursor mCursor;
    private FilterQueryProvider mFilterQueryProvider;
    private sectionChangeListener mSectionChangeListener;

    public CursorRecyclerViewAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolderCursor(VH viewHolder, Cursor cursor);

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getItemCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // Failing to reach a position means the count and the cursor are out of step. Throwing
        // avoids binding the wrong row.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        onBindViewHolderCursor(viewHolder, mCursor);
    }

    public void setSectionChangeListener(sectionChangeListener listener) {
        mSectionChangeListener = listener;
    }

    /**
     * Uses the new cursor and returns the old one without closing it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Returns null for the same cursor, so a caller that closes the returned cursor cannot
        // close the one still in use.
        if (newCursor == mCursor) {
            return null;
        }
        final Cursor oldCursor = mCursor;
        mCursor = newCursor;
        // Sections are rebuilt before notifyDataSetChanged so the redraw uses the new titles. A
        // null cursor leaves the old sections in place.
        if (mSectionChangeListener != null && newCursor != null) {
            mSectionChangeListener.refreshSections(newCursor);
        }
        notifyDataSetChanged();
        // The caller owns the old cursor and must close it.
        return oldCursor;
    }

    /**
     * Keeps the query that gives the cursor for a filter text.
     */
    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        mFilterQueryProvider = filterQueryProvider;
    }
}
