/*
 * Wraps a text view and an expand icon. The icon is shown only when the text lays out to more
 * lines than mMaxLines. A click anywhere on the view toggles between that limit and unlimited
 * lines. The expanded state lives in the click listener, and setText re-checks the icon after each
 * change.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

public class ExpandableTextView extends RelativeLayout {
	private ImageView mExpand;
	private TextView mText;
	private int mMaxLines = 1;
	
	public ExpandableTextView(Context context) {
		super(context);
		
		setup();
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setup();
	}
	
	private void setup() {
		// Inflated with attachToRoot false so the layout params come from this parent; the root is
		// added below with addView.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.expandable_text, this, false);
		
		mExpand = (ImageView) rootView.findViewById(R.id.ivExpand);
		mText = (TextView) rootView.findViewById(R.id.tvText);
		setOnClickListener(new ExpandCollapseListener());
		addView(rootView);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setup();
	}
	
	public void setText(String text) {
		mText.setText(text);
		showHide();
	}
	
	public void setText(String text, TextView.BufferType type) {
		mText.setText(text, type);
		showHide();
	}
	
	public TextView getTextView() {
		return mText;
	}
	
	public CharSequence getText() {
		return mText.getText();
	}
	
	/**
	 * The line count is known only after layout, so the check is posted to the text view's queue.
	 * Example: with a limit of 1 and text that wraps to 3 lines, the icon becomes visible.
	 */
	private void showHide() {
	    mText.post(new Runnable() { 
	    	@Override
	    	public void run() {
	    		int lines = mText.getLineCount();
	    		int maxLines = mMaxLines;
	    		
	    		mExpand.setVisibility((lines > maxLines) ? View.VISIBLE : View.GONE);
	    	}
	    });

	}
	
	/**
	 * The expanded flag belongs to this listener, so setMaxLines and setText do not reset it.
	 */
	private class ExpandCollapseListener implements View.OnClickListener {
		private boolean mExpanded = false;
		
		@Override
		public void onClick(View v) {
			if (mExpanded) {
				mText.setMaxLines(mMaxLines);
				mExpand.setImageResource(R.drawable.ic_expand_small);
				mExpanded = false;
			} else {
				// Integer.MAX_VALUE lifts the cap so all the text shows.
				mText.setMaxLines(Integer.MAX_VALUE);
				mExpand.setImageResource(R.drawable.ic_collapse_small);
				mExpanded = true;
			}
		}
	}

	/**
	 * Updates both the threshold used by showHide and the text's current cap. It does not re-run
	 * showHide.
	 */
	public void setMaxLines(int maxLines) {
		mMaxLines = maxLines;
		mText.setMaxLines(maxLines);
	}
}
