/*
 * Renders one section card whose title, items, subtitle, header button, indicator icon and footer
 * status all come from a SectionProvider. The host calls build once with a provider and a
 * listener, which sets the title, wires the header and action-button clicks, and registers a
 * SectionListener on the provider. The provider then pushes item views through onSectionsLoaded
 * and drives the progress bar through setProgress. onSectionsLoaded replaces the item list, styles
 * it and switches between the item card and an empty-state label. Taps on the header, the action
 * button or the empty label are passed on to the MaterialSectionViewListener.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavel.ehub.interfaces.ISectionIndicator;
import com.wellavel.ehub.sectionProviders.SectionProvider;
import com.wellavel.ehub.util.ToolKit;

import java.util.List;

import org.ehub1100.eh.ui.R;

public class MaterialSectionView extends LinearLayout {
    
    public interface MaterialSectionViewListener {
        void onRefreshButtonClick();
        void onHeaderActionButtonClick();
        void onHeaderClick();
    }
    
    private SectionProvider mSectionProvider;
    private MaterialSectionViewListener mListener;
    
    public MaterialSectionView(Context context) {
        super(context);
        setupView();
    }

    public MaterialSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public MaterialSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }
    
    private void addSectionItem(View itemView) {
        LinearLayout llSectionItems = findViewById(R.id.llSectionItems);
        llSectionItems.addView(itemView);
    }
    
    private void clearSectionItems() {
        LinearLayout llSectionItems = findViewById(R.id.llSectionItems);
        llSectionItems.removeAllViews();
    }
    
    /**
     * With pending true, this shows either the item card or the empty label, depending on empty,
     * and makes the label a passive no-results message. With pending false, only the label's text,
     * icon and click handler change: it becomes a tap-to-load prompt that shows the card again and
     * asks the listener to refresh. Visibility then stays as the previous call left it.
     */
    private void setEmpty(boolean empty, boolean pending) {
        if (pending) {

            findViewById(R.id.cvSectionItems).setVisibility(empty ? GONE : VISIBLE);
            findViewById(R.id.emptyList).setVisibility(empty ? VISIBLE : GONE);

            TextView tvEmptyList = findViewById(R.id.emptyList);
            tvEmptyList.setText(getContext().getString(R.string.noresults));
            tvEmptyList.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_no_results), null, null);
            tvEmptyList.setOnClickListener(null);
        } else {

            TextView tvEmptyList = findViewById(R.id.emptyList);
            tvEmptyList.setText(getContext().getString(R.string.click_to_load));
            tvEmptyList.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_baseline_refresh_24), null, null);
            tvEmptyList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        findViewById(R.id.cvSectionItems).setVisibility(VISIBLE);
                        mListener.onRefreshButtonClick();
                    }
                }
            });
        }
    }

    private void setSectionIndicator() {
        // Providers that do not implement ISectionIndicator leave the header's drawables
        // untouched.
        if (mSectionProvider instanceof ISectionIndicator) {
            ISectionIndicator.SectionIndicator indicator = ((ISectionIndicator) mSectionProvider).onSetSectionIndicator();
            TextView tvHeader = findViewById(R.id.tvHeader);
            tvHeader.setCompoundDrawablePadding(16);

            if (indicator.isVisible) {
                tvHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(indicator.drawableId), null);

            } else {
                tvHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private void setStatusText(String text) {
        TextView tvStatusText = findViewById(R.id.status);
        tvStatusText.setText(text);
        tvStatusText.setVisibility(VISIBLE);
    }

    private void setSubtitle(String text) {
        TextView tvSubtitle = findViewById(R.id.subtitle);

        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
        // text.
        if (ToolKit.isValidStringCheck(text)) {
            tvSubtitle.setVisibility(VISIBLE);
            tvSubtitle.setText(text);
        } else {
            tvSubtitle.setVisibility(INVISIBLE);
        }
    }

    private void setTitle(String title) {
        TextView tvHeader = findViewById(R.id.tvHeader);
        tvHeader.setText(title);
    }

    private void setupHeaderActionButtonClick() {
        findViewById(R.id.header_action_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onHeaderActionButtonClick();
                }
            }
        });
    }

    private void setupHeaderClick() {
        findViewById(R.id.rlHeader).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.onHeaderClick();
            }
        });
    }

    /**
     * Subscribes to SectionProvider.SectionListener to receive section events from the Section Provider when the Provider is ready to update
     * the actual items and header info
     *
     */
    private void setupProviderSubscription() {
        // Progress starts hidden; the provider shows it through setProgress while it loads.
        setProgressBarVisibility(GONE);

        mSectionProvider.setListener(new SectionProvider.SectionListener() {

            @Override
            public void onSectionsLoaded(List<View> sectionItems, String subtitle) {

                // Each load replaces the previous items instead of adding to them.
                clearSectionItems();
                setSubtitle(subtitle);

                //Give each item the theme's selectable background for touch feedback
                TypedValue value = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                        value, true);

                for (View sectionItem : sectionItems) {
                    sectionItem.setBackgroundResource(value.resourceId);
                    addSectionItem(sectionItem);
                }

                // The header gets the ripple background only when the provider has content; 0
                // removes any background.
                findViewById(R.id.rlHeader).setBackgroundResource(
                        mSectionProvider.hasContent() ? value.resourceId : 0);

                ImageView btnAction = findViewById(R.id.header_action_button);

                if (mSectionProvider.isHeaderActionAllowed()) {
                    btnAction.setVisibility(VISIBLE);
                    btnAction.setImageResource(mSectionProvider.getMaxItemCount());
                } else {
                    btnAction.setVisibility(INVISIBLE);
                }

                setSectionIndicator();
                // This treats the data as settled (pending true), so an empty list shows the
                // no-results label.
                setEmpty(sectionItems.size() == 0, true);

                // The status text is only made visible here; nothing in this class hides it again.
                if (mSectionProvider.hasPendingInfo()) {
                    setStatusText(mSectionProvider.getFooterText());
                }
            }

            @Override
            public void onSectionsLoaded(List<View> sectionItems, String subtitle,
                    boolean hasContent) {
                // This runs the full load first, then calls setEmpty again with hasContent as
                // pending. When hasContent is false, the second call turns the no-results label
                // into the tap-to-load prompt, while the card and label visibility from the first
                // call stays. For example, an empty list with hasContent false shows the label
                // with the refresh icon.
                onSectionsLoaded(sectionItems, subtitle);
                setEmpty(sectionItems.size() == 0, hasContent);
            }

            @Override
            public void setProgress(int visibility) {
                setProgressBarVisibility(visibility);
            }

        });
    }

    private void setupView() {
        // Every id the other methods look up lives in this inflated layout, so each constructor
        // inflates it.
        inflate(getContext(), R.layout.section, this);

        setOrientation(LinearLayout.VERTICAL);
    }

    private void setupWithSectionProvider() {
        setTitle(mSectionProvider.getTitle());

        setupHeaderClick();
        setupHeaderActionButtonClick();
        setupProviderSubscription();
    }

    /**
     * Must be called once before use, because the click handlers and the provider subscription are
     * only set up here.
     */
    public void build(SectionProvider sectionProvider, MaterialSectionViewListener listener) {
        mSectionProvider = sectionProvider;
        mListener = listener;

        setupWithSectionProvider();
    }

    public void setProgressBarVisibility(int visibility) {
        findViewById(R.id.pbSectionProgress).setVisibility(visibility);
    }
}
