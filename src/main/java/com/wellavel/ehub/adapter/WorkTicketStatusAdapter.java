/*
 * Spinner adapter over WorkTicketStatus.getStatuses() that shows each status's label string
 * resource. getView and getDropDownView share fillLayout and differ only in the layout they
 * inflate: spinner_item_empty for the closed spinner and spinner_item for the open drop-down list.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

import app.actions.WorkTicketStatus;

public class WorkTicketStatusAdapter extends ArrayAdapter<WorkTicketStatus> {

    public WorkTicketStatusAdapter(Context context) {
        super(context, R.layout.spinner_item_empty, WorkTicketStatus.getStatuses());
    }

    private View fillLayout(int layoutId, int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Reuses convertView when given; only a fresh view is inflated, using parent for layout
        // params without attaching to it.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(layoutId, parent, false);
        }
        // Both layouts must hold a TextView with id android.R.id.text1.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);

        WorkTicketStatus type = getItem(position);
        textView.setText(getContext().getString(type.labelResId));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillLayout(R.layout.spinner_item, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fillLayout(R.layout.spinner_item_empty, position, convertView, parent);
    }
}
