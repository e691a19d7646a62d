/*
 * Extends ScrollView to report every scroll change to registered Callbacks as deltas rather than
 * positions.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ObservableScrollView extends ScrollView {

    public interface Callbacks {
		public void onScrollChanged(int dx, int dy);
	}
	
	private ArrayList<Callbacks> mCallbacks = new ArrayList<Callbacks>();
	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public void addCallbacks(Callbacks listener) {
		// A listener already in the list is not added twice.
		if (!mCallbacks.contains(listener))
			mCallbacks.add(listener);
	}
	
	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		for (Callbacks listener : mCallbacks) {
			// For example, scrolling down from y 100 to 140 passes dy 40, and scrolling up gives a
			// negative value.
			listener.onScrollChanged(l - oldl, t - oldt);
		}
	}
}
