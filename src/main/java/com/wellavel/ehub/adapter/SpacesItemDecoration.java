package com.wellavel.ehub.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A subclass of {@link RecyclerView.ItemDecoration} that can be added to a
 * {@link androidx.recyclerview.widget.RecyclerView} for a vertical space.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Gap in pixels, used under every item and also above the first one.
	 */
	private int mSpace;

	public SpacesItemDecoration(int space) {
		mSpace = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		outRect.bottom = mSpace;
		// Only position 0 gets a top gap, so items are spaced evenly without doubling the gaps
		// between them.
		if(parent.getChildPosition(view) == 0) {
			outRect.top = mSpace;
		}
	}
}
