/*
 * Keeps the parent's sectioned wrapping of a base adapter and, on each attach, adds a
 * SpacesItemDecoration of 16 pixels, giving space below every item and above the first.
 */
package com.wellavel.ehub.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleSectionedRecyclerViewAdapterWithSpace extends SimpleSectionedRecyclerViewAdapter {

	public SimpleSectionedRecyclerViewAdapterWithSpace(Context context, int sectionResourceId,
													   int textResourceId, RecyclerView.Adapter baseAdapter) {
		super(context, sectionResourceId, textResourceId, baseAdapter);
	}


	/**
	 * Adds a {@link SpacesItemDecoration} to the attached view.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		recyclerView.addItemDecoration(new SpacesItemDecoration(16));
	}
}
