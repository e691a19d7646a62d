/*
 * Main landing page on top of LandingPageFragment. It supplies MAIN_LANDING_PAGE as the page key,
 * leaves the section list unchanged, and builds a factory whose arguments depend on whether the
 * user is a supervisor. Once the activity is created, it appends up to three extra floating
 * buttons (messaging, asset tracking, time off), each gated on user type, permissions and
 * VersionManager switches.
 */
package com.wellavel.ehub.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.wellavel.ehub.sectionProviders.AssetTrackingSectionProvider;
import com.wellavel.ehub.sectionProviders.MessageButtonProvider;
import com.wellavel.ehub.sectionProviders.SectionFactory;
import com.wellavel.ehub.sectionProviders.TimeOffRequestSection;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.Section;

import app.actions.PageType;

import java.util.List;

import org.ehub1100.eh.ui.R;

/**
 * Use the {@link MainLandingPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainLandingPageFragment extends LandingPageFragment {



    @Override
    protected PageType getLandingPage() {
        return PageType.MAIN_LANDING_PAGE;
    }

    @Override
    protected void applyAdditionalSecurity(List<Section> sections) {
        //Nothing to do here yet.
    }

    /**
     * Non-supervisors get a factory carrying their display name and user name; supervisors get
     * null in those two positions, with the other arguments the same.
     */
    @Override
    protected SectionFactory getSectionProviderFactory(int columnWidth) {

        if (!UserManager.getUser().getIsSupervisor()) {

            return new SectionFactory(getLandingPage(), null, null,
                    UserManager.getUser().getDisplayName(),
                    UserManager.getUser().getUserName(),
                    columnWidth);
        }

        return new SectionFactory(getLandingPage(), null, null, null, null, columnWidth);
    }

    /**
     * In the Fragment lifecycle this runs after onViewCreated, so the section buttons are already
     * in the menu and getView, needed by addAddButton, is set. The buttons below are appended
     * after them in this order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The messaging button is offered only to supervisors, and only when the
        // pre-messaging-service mode is off.
        if (UserManager.getUser().getIsSupervisor() && !VersionManager.usePreMessagingService()) {
            MessageButtonProvider provider = new MessageButtonProvider(getActivity(), 0);

            addAddButton(provider);
        }

        boolean CheckListAccess = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.FA_Asset_Tracking);

        // Asset tracking needs an ESS base or ESS supervisor user, the FA_Asset_Tracking
        // permission, and the pre-asset-tracking mode turned off; failing any one adds no button.
        if ((UserManager.getUser().getUserType() == UserType.ESS_BASE || UserManager.getUser().getUserType() == UserType.ESS_SUPERVISOR) && CheckListAccess && !VersionManager.usePreAssetTracking()) {
            addAddButton(new AssetTrackingSectionProvider(getActivity()));
        }

        // The time-off button needs both the HR_TIME_OFF_REQ permission and the useTimeOffRequest
        // switch.
        if (AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.HR_TIME_OFF_REQ) && VersionManager.useTimeOffRequest()) {
            TimeOffRequestSection provider = new TimeOffRequestSection(getActivity());

            addAddButton(provider);
        }

    }


    /**
     * Shows a short message_sent snackbar anchored to this fragment's view, so it needs the view
     * to exist when called.
     */
    public void showSnackBar(){
        Snackbar.make(getView(), getString(R.string.message_sent), Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Declared to return the base type, so callers see only LandingPageFragment members unless
     * they cast.
     */
    public static LandingPageFragment newInstance() {
        return new MainLandingPageFragment();
    }
}
