/*
 * Builds a vertical list whose children are replaced by section views delivered from a
 * SectionProvider. build stores the provider and registers a listener on it. Each load clears the
 * current children and adds the new sections in order. setupProviderSubscription dereferences
 * mSectionProvider, so calling it before build throws NullPointerException.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavel.ehub.sectionProviders.SectionProvider;

import java.util.List;

public class JobContactInfoHeaderView extends LinearLayout {
    private SectionProvider mSectionProvider;
    
    public JobContactInfoHeaderView(Context context) {
        super(context);
        setupView();
    }

    public JobContactInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public JobContactInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    private void setupWithSectionProvider() {
        setupProviderSubscription();
    }

    public void build(SectionProvider sectionProvider) {
        this.mSectionProvider = sectionProvider;

        setupWithSectionProvider();
    }

    public void setProgressBarVisibility(int visibility) {
    }

    public void setupProviderSubscription() {
        // Progress values are forwarded to setProgressBarVisibility, which has no body here. The
        // filter argument is not used.
        SectionProvider.SectionListener sectionListener = new SectionProvider.SectionListener() {
            @Override
            public void setProgress(int progress) {
                setProgressBarVisibility(progress);
            }

            @Override
            public void onSectionsLoaded(List<View> sections, String filter) {
                // Clearing first means each load replaces the children rather than appending to
                // them.
                clearSectionItems();
                for (View section : sections) {
                    addSectionItem(section);
                }

                setEmpty(sections.size() == 0);
            }

            @Override
            public void onSectionsLoaded(List<View> sections, String filter, boolean isNewFilter) {
                onSectionsLoaded(sections, filter);
            }
        };
        
        // Registers through setListener on every build call.
        mSectionProvider.setListener(sectionListener);
    }

    private void setEmpty(boolean empty) {
        // Intentionally empty.
    }

    private void addSectionItem(View item) {
        addView(item);
    }

    private void clearSectionItems() {
        removeAllViews();
    }

}
