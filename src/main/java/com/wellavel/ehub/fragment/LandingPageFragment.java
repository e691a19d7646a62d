/*
 * Builds a landing page as a vertical stack of section cards, with subclasses deciding which page
 * it is and how its sections are built. After the layout is inflated, onViewCreated gets the
 * page's section list from StateManager and lets the subclass adjust it. It then turns each entry
 * into a SectionProvider through the subclass's factory, wraps it in a MaterialSectionView inside
 * llSections, and asks it to reload. The providers kept in mSectionProviders are shared by
 * pull-to-refresh, which reloads them all, and onPause, which detaches them.
 */
package com.wellavel.ehub.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.wellavel.ehub.customview.MaterialSectionView;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.sectionProviders.ActionItemsSection;
import com.wellavel.ehub.sectionProviders.CheckpointSection;
import com.wellavel.ehub.sectionProviders.ComplianceSection;
import com.wellavel.ehub.sectionProviders.DeficienciesSection;
import com.wellavel.ehub.sectionProviders.HourlyBenefitsSection;
import com.wellavel.ehub.sectionProviders.InvoiceSectionProvider;
import com.wellavel.ehub.sectionProviders.JobBoardSectionProvider;
import com.wellavel.ehub.sectionProviders.PaychecksSectionProvider;
import com.wellavel.ehub.sectionProviders.ScheduleSectionProvider;
import com.wellavel.ehub.sectionProviders.SectionFactory;
import com.wellavel.ehub.sectionProviders.SectionProvider;
import com.wellavel.ehub.sectionProviders.TaxFormSectionProvider;
import com.wellavel.ehub.sectionProviders.TeamTimeSectionProvider;
import com.wellavel.ehub.sectionProviders.TimekeepingEmployeeSummarySection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;
import com.wellavel.ehub.sectionProviders.TimekeepingSection;
import com.wellavel.ehub.sectionProviders.WorkTicketsSection;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.Section;
import com.wellavel.ehub.util.StateManager;

import app.actions.PageType;

import java.util.ArrayList;
import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Abstract base for landing pages; the fragment is its own pull-to-refresh listener, so onRefresh
 * below is what the swipe gesture triggers.
 */
public abstract class LandingPageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned in setupSwipeToRefresh and used later by the delayed runnable in onRefresh to stop
     * the spinner.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled in setupSections, which clears it first, so calling onViewCreated again rebuilds it
     * without duplicates.
     */
    protected List<SectionProvider> mSectionProviders = new ArrayList();


    /**
     * Both setup steps look up child views through getView, which only returns the layout once
     * onCreateView has returned it, so they run here and not earlier.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSections();

        setupSwipeToRefresh();
    }

    /**
     * Key passed to StateManager.getState to choose which saved section list this page shows.
     */
    abstract protected PageType getLandingPage();

    /**
     * Receives the section list before it is counted and turned into providers, so any entries
     * removed here change both the cards built and the value passed to getSectionProviderFactory.
     */
    abstract protected void applyAdditionalSecurity(List<Section> sections);

    /**
     * Receives the value StateManager derives from the number of sections, and the returned
     * factory creates one provider per section.
     */
    abstract protected SectionFactory getSectionProviderFactory(int columnWidth);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_landing_page, container, false);
    }

    private void setupSections() {

        PageType pageType = getLandingPage();
        List<Section> sections = StateManager.getState(getActivity(), pageType);

        applyAdditionalSecurity(sections);

        // Computed from the list size after applyAdditionalSecurity, so a page with fewer sections
        // left gets the value for that smaller count.
        final int columnWidth = StateManager.getNumberOfRowsToDisplay(sections.size());

        LinearLayout llSections = (LinearLayout) getView().findViewById(R.id.llSections);
        SectionFactory sectionFactory = getSectionProviderFactory(columnWidth);
        mSectionProviders.clear();

        for (Section s : sections) {
            // One provider per section, created in list order, so the cards appear in the order
            // StateManager returned.
            final SectionProvider sectionProvider = sectionFactory.createSection(s, getActivity());
            mSectionProviders.add(sectionProvider);
            MaterialSectionView v = new MaterialSectionView(getActivity());
            // Wires the card's refresh button to loadData and its header action button to
            // onHeaderActionClick on the same provider.
            v.build(sectionProvider, new MaterialSectionView.MaterialSectionViewListener() {
                @Override
                public void onRefreshButtonClick() {
                    sectionProvider.loadData();
                }

                @Override
                public void onHeaderActionButtonClick() {
                    sectionProvider.onHeaderActionClick();
                }

                @Override
                public void onHeaderClick() {
                    sectionProvider.isHeaderClickable();
                }
            });

            llSections.addView(v);

            // Only providers that implement IActionButtonAddable contribute a button to the shared
            // floating menu.
            if (sectionProvider instanceof IActionButtonAddable) {
                addAddButton((IActionButtonAddable) sectionProvider);
            }

            // The flag comes from shouldWidgetLoad, looked up by the provider's exact runtime
            // class.
            sectionProvider.reload(shouldWidgetLoad(sectionProvider.getClass()));
        }
    }

    private void setupSwipeToRefresh() {
        // Setup Swipe Refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The spinner cycles through the accent and primary colours.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.accent),
                getResources().getColor(R.color.primary));
    }

    /**
     * Adds one provider's button to the fam_add menu and makes the menu visible. A null provider
     * or a null button leaves the menu untouched. It is used both while sections are built and by
     * subclasses for extra buttons.
     */
    protected void addAddButton(IActionButtonAddable provider) {
        if (provider != null) {
            FloatingActionButton addButton = provider.getAddButton();
            if (addButton != null) {
                FloatingActionMenu floatingButton = (FloatingActionMenu) getView().findViewById(R.id.fam_add);
                floatingButton.addMenuButton(addButton);
                floatingButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Calls loadData on every provider and posts a stop of the spinner 300 ms later for each one.
     * The spinner is therefore stopped on a fixed timer, not when loading finishes; with three
     * providers, three stops run about 300 ms after the swipe.
     */
    @Override
    public void onRefresh() {

        for (SectionProvider sectionProvider : mSectionProviders) {
            sectionProvider.loadData();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stop animation
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 300); // Delay in millis
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each provider built in setupSections is detached when the fragment pauses.
        for (SectionProvider v : mSectionProviders) {
            v.detach();
        }
    }


    /**
     * Decides whether a section's provider should load its data. CSS users always get TRUE. For
     * anyone else, each listed provider class maps to its own SharedData flag, read with the
     * activity. Matching uses class equality, so a subclass of a listed class falls through to the
     * default. Example: a non-CSS user with a TeamTimeSectionProvider gets
     * getLoadTeamTimeSummaryWidget's value.
     */
    public Boolean shouldWidgetLoad(Class sClass) {

        // Checked before any class match, so the per-widget flags never apply to CSS users.
        if (UserManager.getUser().getUserType() == UserType.CSS) {
            return Boolean.TRUE;
        }

        if (ActionItemsSection.class == sClass) {
            return SharedData.getLoadAIWidget(getActivity());
        } else if (HourlyBenefitsSection.class == sClass) {
            return SharedData.getLoadHRWidget(getActivity());
        } else if (ComplianceSection.class == sClass) {
            return SharedData.getLoadCompCodesWidget(getActivity());
        } else if (TaxFormSectionProvider.class == sClass) {
            return SharedData.getLoadTaxFormWidget(getActivity());
        } else if (PaychecksSectionProvider.class == sClass) {
            return SharedData.getLoadPayWidget(getActivity());
        } else if (CheckpointSection.class == sClass) {
            return SharedData.getLoadCheckpointWidget(getActivity());
        } else if (JobBoardSectionProvider.class == sClass) {
            return SharedData.getLoadJobBoardWidget(getActivity());
        } else if (ScheduleSectionProvider.class == sClass) {
            return SharedData.getLoadSchedulesWidget(getActivity());
        } else if (TimekeepingJobSection.class == sClass || TimekeepingSection.class == sClass) {
            return SharedData.getLoadTKWidget(getActivity());
        } else if (TimekeepingEmployeeSummarySection.class == sClass) {
            return SharedData.getLoadTKSummaryWidget(getActivity());
        } else if (TeamTimeSectionProvider.class == sClass) {
            return SharedData.getLoadTeamTimeSummaryWidget(getActivity());
        } else if (DeficienciesSection.class == sClass) {
            return SharedData.getLoadDeficiencyWidget(getActivity());
        } else if (WorkTicketsSection.class == sClass) {
            return SharedData.getLoadWorkScheduleRequestWidget(getActivity());
        } else if(InvoiceSectionProvider.class == sClass){
            return SharedData.getLoadInvoiceWidget(getActivity());
        } else {
            return true;
        }
    }
}
