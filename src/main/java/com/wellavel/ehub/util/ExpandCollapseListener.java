package com.wellavel.ehub.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;

/**
 * Click handler that toggles a row between a one-line summary and its full text, updating the
 * indicator icon and the clicked view's height; the first click expands because mExpanded starts
 * false.
 */
public class ExpandCollapseListener implements View.OnClickListener {
    private boolean mExpanded = false;
    private TextView mText;
    private ImageView mImage;
    private Context mContext;

    public ExpandCollapseListener(TextView text, ImageView image, Context context) {
        mText = text;
        mImage = image;
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (mExpanded) {
            mText.setMaxLines(1);
            mImage.setImageResource(R.drawable.ic_expand_small);
            mExpanded = false;
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.flow_spacing);
        } else {
            mText.setMaxLines(Integer.MAX_VALUE);
            mImage.setImageResource(R.drawable.ic_collapse_small);
            mExpanded = true;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The clicked view must be a ViewGroup whose first child has RelativeLayout params;
            // that child is sized to the laid-out text plus spacing above and below, e.g. text
            // height 120 and spacing 8 give 136; getLayout() is only non-null once the text has
            // been laid out.
            ViewGroup group = (ViewGroup) view;
            RelativeLayout.LayoutParams tvparams = (RelativeLayout.LayoutParams) group.getChildAt(0).getLayoutParams();
            tvparams.height = mText.getLayout().getHeight() + 2 * (int) mContext.getResources().getDimension(R.dimen.default_vertical_spacing);
            group.getChildAt(0).setLayoutParams(tvparams);
        }
    }
}
