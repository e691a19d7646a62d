/*
 * Holds the views of one material-style list row with four text cells at its corners. The static
 * inflate method builds the row from the single-item material layout and the constructor finds
 * each corner TextView once. Callers fill the public fields directly and can reach the root view
 * or toggle whether the inner rlListItem container takes clicks.
 */
package com.wellavel.ehub.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ehub1100.eh.ui.R;

public class MaterialListViewHolder extends RecyclerView.ViewHolder {

    public TextView mTopLeft;
    public TextView mTopRight;
    public TextView mBottomLeft;
    public TextView mBottomRight;

    private View mView;

    public MaterialListViewHolder(View itemView) {
        super(itemView);

        mTopLeft = itemView.findViewById(R.id.tvTopLeft);
        mTopRight = itemView.findViewById(R.id.tvTopRight);
        mBottomLeft = itemView.findViewById(R.id.tvBottomLeft);
        mBottomRight = itemView.findViewById(R.id.tvBottomRight);

        mView = itemView;
    }

    public static MaterialListViewHolder inflate(ViewGroup parent) {
        // Inflated against the parent but not attached, leaving the RecyclerView to add the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item_single, parent, false);
        return new MaterialListViewHolder(view);
    }

    public View getView() {
        return mView;
    }

    public void setClickable(boolean clickable) {
        // Clickability is set on the inner rlListItem view, not on the root row returned by
        // getView.
        mView.findViewById(R.id.rlListItem).setClickable(clickable);
    }

}
