package com.wellavel.ehub.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.ehub1100.eh.ui.R;

/**
 * Base class of RecyclerView. Provides the functionality to dynamically define a TextView to present when the
 * RecyclerView is empty and provides a facility to replace the Recycler view with that TextView
 */
public class BaseRecyclerView extends RecyclerView {
    /**
     * Found on attach from the root view, or set directly with setEmptyView.
     */
    private View emptyView;
    /**
     * Re-checks emptiness after full changes, inserts and removals; range-changed and moved events
     * do not alter the count and are not observed.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };
    private int mEmptyTextViewId;
    private String mEmptyTextViewText;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attrs parameter can be null when the view is not inflated from XML.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseRecyclerView, defStyleAttr, 0);
        try {
            // Index 0: empty text view id, index 1: empty text view text
            mEmptyTextViewId = typedArray.getResourceId(0, 0);
            mEmptyTextViewText = typedArray.getString(1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Shows either the empty view or this list, never both; it does nothing until both the empty
     * view and an adapter are present.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This searches the whole view tree, so the id may belong to a view outside this list's
        // parent, and when an id is set it replaces any view passed earlier to setEmptyView.
        if (mEmptyTextViewId != 0) {
            emptyView = getRootView().findViewById(mEmptyTextViewId);
            // The matching view must be a TextView or the cast throws.
            if (emptyView != null) {
                ((TextView) emptyView).setText(mEmptyTextViewText);
            }
        }
        checkIfEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved from the old adapter to the new one, so notifications from a
        // replaced adapter no longer toggle visibility.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
