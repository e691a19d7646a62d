/*
 * Gives every RecyclerView item the same left and right inset, read once from a dimension resource
 * and truncated to whole pixels, so neighbouring items end up twice that far apart: 8 pixels on
 * each side makes a 16-pixel gap.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    int mHorizontalMargin;

    public HorizontalItemDecoration(Context context, int horizontalMarginResId){
        mHorizontalMargin = (int) context.getResources().getDimension(horizontalMarginResId);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mHorizontalMargin;
        outRect.right = mHorizontalMargin;

    }
}
