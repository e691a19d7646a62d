/*
 * A spinner adapter that puts a blank placeholder row at position 0 ahead of a list of items, so
 * adapter position p maps to list index p - 1. Each row, in both the closed spinner and the
 * dropdown, is a layout inflated from a resource id, whose TextView (found by another id) shows
 * the item's getAdapterDisplayString text. The placeholder's text is empty, getItem gives null for
 * it and getItemId gives 0. getItemPositionByItemId turns an item id back into an adapter
 * position.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.INothingSelectedAdapterable;

import java.util.List;

public class NothingSelectedAdapter<T extends INothingSelectedAdapterable> extends android.widget.BaseAdapter {

    protected List<T> mData;
    protected Context mContext;
    protected int mSpinnerLayoutResId;
    protected int mSpinnerDropdownLayoutResId;
    protected int mToResId;
    protected int mDropdownToResId;

    @Override
    public T getItem(int position) {
        if (position == 0) {
            return null;
        } else {
            return mData.get(position - 1);
        }
    }

    public NothingSelectedAdapter(Context context, List<T> data,
                                  int spinnerLayoutResId, int toResId, int spinnerDropdownLayoutResId,
                                  int dropdownToResId) {
        this.mContext = context;
        this.mData = data;
        this.mSpinnerLayoutResId = spinnerLayoutResId;
        this.mToResId = toResId;
        this.mSpinnerDropdownLayoutResId = spinnerDropdownLayoutResId;
        this.mDropdownToResId = dropdownToResId;
    }

    public void bindDropdownView(int position, View dropdownView) {
        // The placeholder row gets an empty string, which also clears text left over in a recycled
        // view.
        String text = position == 0 ? "" : mData.get(position - 1).getAdapterDisplayString();
        TextView textView = (TextView) dropdownView.findViewById(mDropdownToResId);
        textView.setText(text);
    }

    public void bindView(int position, View view) {
        String text = position == 0 ? "" : mData.get(position - 1).getAdapterDisplayString();
        TextView textView = (TextView) view.findViewById(mToResId);
        textView.setText(text);
    }

    @Override
    public int getCount() {
        // One extra row for the placeholder, so an empty list still reports a count of 1.
        return mData.size() + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // There is one view type, so any recycled view already has the dropdown layout and only
        // needs rebinding.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mSpinnerDropdownLayoutResId, parent,
                    false);
        }

        bindDropdownView(position, convertView);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The placeholder reports id 0; other rows report their item's own adapter id rather than
        // their position.
        return position == 0 ? 0 : mData.get(position - 1).getAdapterId();
    }


    /**
     * A linear search that returns the position of the first item with a matching id, shifted by
     * one for the placeholder, or 0 (the placeholder) when nothing matches. For example, a match
     * at mData index 1 returns position 2.
     */
    public int getItemPositionByItemId(long itemId) {
        int position = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (itemId == mData.get(i).getAdapterId()) {
                position = i + 1;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mSpinnerLayoutResId, parent, false);
        }

        bindView(position, convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // True for an empty list, even though getCount still reports the placeholder row.
        return mData.size() <= 0;
    }
}
