/*
 * Holds one material-style list row with a left and a right text cell. The static inflate method
 * builds the row from the material_list_item_single layout and looks up both TextViews once for
 * callers to fill. setClickable switches click handling on the inner rlListItem container, not on
 * the row root.
 */
package com.wellavel.ehub.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ehub1100.eh.ui.R;

public class MaterialSingleItemListViewHolder extends RecyclerView.ViewHolder {

    public TextView mTextLeft;
    public TextView mTextRight;

    private View mView;

    public MaterialSingleItemListViewHolder(View itemView) {
        super(itemView);

        mTextLeft = itemView.findViewById(R.id.tvLeft);
        mTextRight = itemView.findViewById(R.id.tvRight);

        mView = itemView;
    }

    public static MaterialSingleItemListViewHolder inflate(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item_single, parent, false);
        return new MaterialSingleItemListViewHolder(view);
    }

    public void setClickable(boolean clickable) {
        mView.findViewById(R.id.rlListItem).setClickable(clickable);
    }

}
