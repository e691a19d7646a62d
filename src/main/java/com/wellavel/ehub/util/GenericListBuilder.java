/*
 * Fills a list row view through chained setters that each look up a fixed view id, set its text or
 * visibility and return the builder. Every lookup goes through getViewSafely, which throws a
 * RuntimeException when the id is absent, so the layout must contain each id the caller sets. Text
 * setters also make their target visible, and fields that are never set keep whatever visibility
 * the layout gives them.
 */
package com.wellavel.ehub.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.ehub1100.eh.ui.R;

/**
 * GenericListBuilder allows a ListFragment to display a
 * view associated with a custom layout defined by a developer.
 */
public class GenericListBuilder {
    private View mView;

    public GenericListBuilder(View view) {
        mView = view;
    }

    private View getViewSafely(int viewResId) {
        View view = mView.findViewById(viewResId);
        if (view == null) {
            throw new RuntimeException("GenericListBuilder: attempt to use a View that does not exist in the in the parent view.");
        }
        return view;
    }

    /**
     * Only the wrapper is checked; the title view is found inside it, and both are made visible so
     * the title shows even if the section was hidden.
     */
    private <T extends CharSequence> void setTitleText(int sectionResId, int titleResId, T text) {
        View wrapper = getViewSafely(sectionResId);
        TextView textView = (TextView) wrapper.findViewById(titleResId);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        wrapper.setVisibility(View.VISIBLE);
    }

    public View getBuilderView() {
        return mView;
    }

    /**
     * A missing id throws through getViewSafely rather than returning null.
     */
    public TextView getTextView(int textViewId) {
        return (TextView) getViewSafely(textViewId);
    }

    /**
     * A null listener hides the icon and ignores drawableResId; otherwise the drawable is loaded
     * through the view's context, and the icon is shown and made clickable.
     */
    public GenericListBuilder setActionButton(int drawableResId, View.OnClickListener listener) {
        ImageView imageView = (ImageView) getViewSafely(R.id.icon);
        if (listener == null) {
            imageView.setVisibility(View.GONE);
            return this;
        }
        imageView.setImageDrawable(ContextCompat.getDrawable(mView.getContext(), drawableResId));
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        return this;
    }

    public GenericListBuilder setBorrowedIcon(boolean visible) {
        View view = getViewSafely(R.id.ivBorrowedEmp);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setBottomLeft(T text) {
        this.setText(R.id.tvBottomLeft, text);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setBottomRight(T text) {
        this.setText(R.id.tvBottomRight, text);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setLeft(T text) {
        this.setText(R.id.tvLeft, text);
        return this;
    }

    public GenericListBuilder setOpenMarker(boolean visible) {
        View view = getViewSafely(R.id.openMarker);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setRight(T text) {
        this.setText(R.id.tvRight, text);
        return this;
    }

    /**
     * Unlike the other setters this returns nothing; it casts the found view, so an id naming a
     * non-TextView throws ClassCastException, and empty text still makes the view visible.
     */
    public <T extends CharSequence> void setText(int viewResId, T text) {
        TextView view = (TextView) getViewSafely(viewResId);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public <T extends CharSequence> GenericListBuilder setTitleLeft(T text) {
        this.setTitleText(R.id.llSectionTitle, R.id.tvTitleLeft, text);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setTitleRight(T text) {
        this.setTitleText(R.id.llSectionTitle, R.id.tvTitleRight, text);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setTopLeft(T text) {
        this.setText(R.id.tvTopLeft, text);
        return this;
    }

    public <T extends CharSequence> GenericListBuilder setTopRight(T text) {
        this.setText(R.id.tvTopRight, text);
        return this;
    }
}
