/*
 * Wraps a SimpleCursorAdapter and adds a "nothing selected" row at position 0, passing every other
 * position to the wrapped adapter shifted down by EXTRA. Position 0 is inflated from
 * nothingSelectedLayout in the closed spinner and from nothingSelectedDropdownLayout in the
 * dropdown, or becomes an empty plain View when that dropdown layout is -1. Observers, stable ids
 * and emptiness all come from the wrapped adapter, so changes to its cursor reach the spinner
 * through this wrapper. Position 0 is never enabled, so it can be shown but not picked.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.SpinnerAdapter;

/**
 * Spinner adapter with 'Nothing Selected' item.
 */
public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    /**
     * The number of rows added in front of the wrapped adapter's rows, and so the offset
     * subtracted from each later position.
     */
    protected static final int EXTRA = 1;
    protected SimpleCursorAdapter adapter;
    protected Context context;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected LayoutInflater layoutInflater;

    public NothingSelectedSpinnerAdapter(SimpleCursorAdapter cursorAdapter, int nothingSelectedLayout, int nothingSelectedDropdownLayout, Context context) {
        this.adapter = cursorAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        layoutInflater = LayoutInflater.from(context);
    }

    public NothingSelectedSpinnerAdapter(SimpleCursorAdapter cursorAdapter, int nothingSelectedLayout, Context context) {
        // -1 marks "no dropdown layout"; the dropdown then shows an empty View for position 0.
        this(cursorAdapter, nothingSelectedLayout, -1, context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because position 0 is disabled by isEnabled.
        return false;
    }

    public SimpleCursorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // With no cursor rows the placeholder is dropped as well and the count is 0; three cursor
        // rows give a count of 4.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return (nothingSelectedDropdownLayout == -1) ? new View(context) : getNothingSelectedDropdownView(parent);
        }

        // A null convertView makes the wrapped adapter build a new view, because with one view
        // type the recycled view could be a placeholder layout.
        return adapter.getDropDownView(position - EXTRA, null, parent);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position - EXTRA);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Inflates a new view on each call; placeholder views are never reused.
     */
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false);
    }

    protected View getNothingSelectedView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // Position 0 ignores convertView and always gets a freshly inflated placeholder.
            return getNothingSelectedView(parent);
        }
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * isEnabled is the only function which
     * differs from contract. This makes us not selectable
     * if our position is 0 which is the line we want them
     * to see but not choose.
     */
    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go straight to the wrapped adapter, so its data-change notices reach the
        // spinner without passing through this class.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
