/*
 * An image view that toggles its own height when tapped. The first tap saves the layout's height
 * and switches to WRAP_CONTENT; the next tap puts the saved height back.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image shown at its layout height that a tap expands to the picture's full height, and a second
 * tap shrinks back.
 */
public class ExpandingImageView extends AppCompatImageView implements View.OnClickListener {

    private boolean mExpanded;
    private int mCollapsedHeight;

    public ExpandingImageView(Context context) {
        this(context, null);
    }

    public ExpandingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With bounds adjusted, the WRAP_CONTENT height follows the picture's aspect ratio for the
        // given width.
        setAdjustViewBounds(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Before the view is placed in a layout it has no params, so a tap does nothing.
        if (params == null) {
            return;
        }
        if (mExpanded) {
            params.height = mCollapsedHeight;
        } else {
            // The height is saved again on every expand, so the one in force at that moment comes
            // back, e.g. 200 px, then WRAP_CONTENT, then 200 px again.
            mCollapsedHeight = params.height;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mExpanded = !mExpanded;
        setLayoutParams(params);
    }
}
