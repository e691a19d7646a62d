package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView as tall as all its rows, for use inside a scrolling parent.
 */
public class WrappedExpandableListView extends ExpandableListView {

    public WrappedExpandableListView(Context context) {
        super(context);
    }

    public WrappedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps its mode in the top two bits, hence the shift by two. With AT_MOST the
        // list reports the summed height of its rows, so the scrolling parent scrolls it instead.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
