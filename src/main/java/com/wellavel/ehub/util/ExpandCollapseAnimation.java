/*
 * Animates a view's layout height between zero and a captured end height to show or hide it,
 * swapping an optional indicator icon to match. The constructor reads the view's current height,
 * so it must run after the view is measured, or setHeight must supply the height before the
 * animation starts. Each frame then rewrites the same LayoutParams object and requests layout.
 */
package com.wellavel.ehub.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import org.ehub1100.eh.ui.R;

/**
 * An animation that can be used to expand or collapse a view.
 */
public class ExpandCollapseAnimation extends Animation {
    private View mView;
    private int mEndHeight;
    private int mType;
    private ViewGroup.LayoutParams mLayoutParams;

    ImageView expandCollapseView;

    public static final int COLLAPSE = 1;
    public static final int EXPAND = 0;

    public ExpandCollapseAnimation(View view, int duration, int type, ImageView expandCollapseView) {
        setDuration(duration);
        mView = view;
        this.expandCollapseView = expandCollapseView;
        mEndHeight = mView.getHeight();
        mLayoutParams = view.getLayoutParams();
        mType = type;
        if (mType == EXPAND) {
            mLayoutParams.height = 0;
        } else {
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Frames before the end scale the height linearly: with an end height of 200 and
        // interpolatedTime 0.25, expanding gives 50 and collapsing gives 150.
        if (interpolatedTime < 1.0f) {
            if (mType == EXPAND) {
                mLayoutParams.height = (int) (mEndHeight * interpolatedTime);
                if(expandCollapseView!=null)
                    expandCollapseView.setImageResource(R.drawable.ic_collapse);
            } else {
                mLayoutParams.height = (int) (mEndHeight * (1 - interpolatedTime));
                if(expandCollapseView!=null)
                    expandCollapseView.setImageResource(R.drawable.ic_expand);
            }
            mView.requestLayout();
        } else {
            // On the last frame an expanded view goes back to WRAP_CONTENT so later content
            // changes can resize it, while a collapsed view is removed from layout with GONE.
            if (mType == EXPAND) {
                mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mView.requestLayout();
            } else {
                mView.setVisibility(View.GONE);
            }
        }
    }

    public int getHeight(){
        return mView.getHeight();
    }

    public void setHeight(int height){
        mEndHeight = height;
    }

}
