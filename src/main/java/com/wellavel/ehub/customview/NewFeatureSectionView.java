/*
 * Shows a new-feature entry: a title and a bulleted list of details inside a vertical
 * LinearLayout. From XML, the title and the details array come from the NewFeatureSectionView
 * styleable attributes. From code, the chainable setTitle, setDetails and addDetailItem fill or
 * extend the list.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ehub1100.eh.ui.R;


public class NewFeatureSectionView extends LinearLayout {

    public NewFeatureSectionView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
    }

    public NewFeatureSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewFeatureSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(context)
                .inflate(R.layout.custom_view_new_feature_section, this, true);

        setupFromAttrs(attrs, defStyleAttr);
    }

    private void setupFromAttrs(AttributeSet attrs, int defStyleAttr) {
        TypedArray a =
                getContext().obtainStyledAttributes(attrs, R.styleable.NewFeatureSectionView, defStyleAttr, 0);

        try {

            // index 1 holds the title, index 0 the details array
            int titleResId = a.getResourceId(1, -1);
            int detailsResId = a.getResourceId(0, -1);

            // -1 marks an attribute that was not set, so the matching setter is skipped.
            if (titleResId != -1)
                setTitle(titleResId);

            if (detailsResId != -1)
                setDetails(detailsResId);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a setter throws.
            a.recycle();
        }
    }

    public NewFeatureSectionView addDetailItem(int stringResId) {
        // Inflated with attachToRoot false, so the item gets layout params from this view but is
        // added to the llDetails list instead.
        TextView tvItem = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.new_feature_detail_item, this, false);

        // This bullets the string the id refers to.
        tvItem.setText("\u2022 " + getContext().getString(stringResId));

        ((LinearLayout) findViewById(R.id.llDetails)).addView(tvItem);

        return this;
    }

    public NewFeatureSectionView setDetails(int arrayResId) {

        String[] details;

        // In the layout editor, resources are replaced by fixed sample strings, so the preview
        // shows three bullets.
        if (isInEditMode()) {
            details = new String[]{
                "Layout Renderer example 1",
                "Layout Renderer example 2",
                "Layout Renderer example 3"
            };
        } else {
            // Each string in the array becomes one bullet item added after any existing ones, so
            // calling setDetails twice lists both sets.
            details = getResources().getStringArray(arrayResId);
        }

        for (String detail : details) {
            TextView tvItem = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.new_feature_detail_item, this, false);

            tvItem.setText("\u2022 " + detail);

            ((LinearLayout) findViewById(R.id.llDetails)).addView(tvItem);
        }

        return this;
    }

    public NewFeatureSectionView setTitle(int stringResId) {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(stringResId);

        return this;
    }
}
