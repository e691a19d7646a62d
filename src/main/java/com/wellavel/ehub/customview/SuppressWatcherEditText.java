package com.wellavel.ehub.customview;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A details edit text whose text can be set from code without its TextWatchers hearing of it.
 */
public class SuppressWatcherEditText extends DetailsEditTextView {

    /**
     * Mirror of the watchers added through this class. It stays null until the first one is added.
     */
    private ArrayList<TextWatcher> mWatchers;

    public SuppressWatcherEditText(Context context) {
        super(context);
    }

    public SuppressWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuppressWatcherEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Called by the super constructor, before the field initialisers run.
        if (mWatchers == null) {
            mWatchers = new ArrayList<>();
        }
        mWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mWatchers != null) {
            mWatchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * Sets the text with every TextWatcher taken off for the change and put back after it.
     */
    public void setTextNoWatchers(String text) {
        // The copy stays fixed while watchers come off and go back on. Calling super directly
        // leaves mWatchers as it is, where going through this class would drop each watcher from
        // it and then add it twice.
        ArrayList<TextWatcher> watchers = mWatchers == null ? new ArrayList<TextWatcher>() : new ArrayList<>(mWatchers);
        for (TextWatcher watcher : watchers) {
            super.removeTextChangedListener(watcher);
        }
        setPrimaryText(text);
        for (TextWatcher watcher : watchers) {
            super.addTextChangedListener(watcher);
        }
    }
}
