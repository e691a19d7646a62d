package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.wellavel.ehub.customview.MainLandingPageHeaderView;
import com.wellavel.ehub.fragment.AboutDialogFragment;
import com.wellavel.ehub.fragment.BugSubmissionDialogFragment;
import com.wellavel.ehub.fragment.EmployeeListFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.fragment.LandingPageFragment;
import com.wellavel.ehub.fragment.MainLandingPageFragment;
import com.wellavel.ehub.fragment.NewFeaturesDialogFragment;
import com.wellavel.ehub.fragment.RateThisAppDialogFragment;
import com.wellavel.ehub.login.LoginUtils;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.StateManager;
import com.wellavel.ehub.util.UpNavigationHelper;

import app.actions.HomeTab;
import app.actions.PageType;

import org.ehub1100.eh.ui.R;

/**
 * The home screen after sign-in: the header with the home tabs the user may use, the main landing
 * page's cards below it, and the menu (refresh, feedback, what's new, rate, about, log out).
 * The JOBS and EMPLOYEES tabs show their lists in place of the cards; back returns to the cards.
 */
public class MainLandingPageActivity extends SectionHostActivity implements
        MainLandingPageHeaderView.HeaderListener,
        JobListFragment.JobListener,
        EmployeeListFragment.EmployeeListListener,
        RateThisAppDialogFragment.DialogFragmentListener {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, MainLandingPageActivity.class);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "main_landing_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_landing_page);

        MainLandingPageHeaderView header = findViewById(R.id.header);
        setSupportActionBar(header.getToolbar());
        header.setListener(this);
        setupHomeTabs(header);

        if (savedInstanceState == null) {
            showLandingPage();

            if (!SharedData.getTourViewed(this)) {
                NewFeaturesDialogFragment.newInstance(false).show(getFragmentManager(), "newFeatures");
            } else if (SharedData.getRateIsNecessary(this)) {
                RateThisAppDialogFragment.newInstance().show(getFragmentManager(), "rate");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpNavigationHelper.upNavigationPointer = UpNavigationHelper.UpNavigationPointer.MainLandingPage;
    }

    /**
     * A tab shows when the page it leads to has sections for this user (StateManager's lists for the
     * page, kept by AuthorizationProvider); team time when the site has the punch screen.
     */
    private void setupHomeTabs(MainLandingPageHeaderView header) {
        header.setButtonVisibility(HomeTab.JOBS, visibleIf(hasSections(PageType.JOB_LANDING_PAGE)));
        header.setButtonVisibility(HomeTab.EMPLOYEES, visibleIf(hasSections(PageType.EMPLOYEE_LANDING_PAGE)));
        header.setButtonVisibility(HomeTab.TIME_AND_ATTENDANCE, visibleIf(hasSections(PageType.TIME_AND_ATTENDANCE_LANDING_PAGE)));
        header.setButtonVisibility(HomeTab.TEAMTIME, visibleIf(UserManager.getIsTeamTimePunchScreenEnabled()));
    }

    private boolean hasSections(PageType page) {
        return !StateManager.getState(this, page).isEmpty();
    }

    private static int visibleIf(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    private void showLandingPage() {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, MainLandingPageFragment.newInstance(), "landing")
                .commit();
    }

    private void showList(Fragment list) {
        getFragmentManager().popBackStackImmediate();
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, list)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_landing_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_refresh) {
            Fragment page = getFragmentManager().findFragmentByTag("landing");
            if (page instanceof LandingPageFragment) {
                ((LandingPageFragment) page).onRefresh();
            }
        } else if (id == R.id.menu_feedback) {
            new BugSubmissionDialogFragment().show(getFragmentManager(), "feedback");
        } else if (id == R.id.menu_whats_new) {
            NewFeaturesDialogFragment.newInstance(true).show(getFragmentManager(), "newFeatures");
        } else if (id == R.id.menu_rate) {
            RateThisAppDialogFragment.newInstance().show(getFragmentManager(), "rate");
        } else if (id == R.id.menu_about) {
            AboutDialogFragment.newInstance().show(getFragmentManager(), "about");
        } else if (id == R.id.menu_logout) {
            LoginUtils.logOut(this);
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onJobsClicked() {
        showList(JobListFragment.newInstance(false, false, false, true));
    }

    @Override
    public void onEmployeesClicked() {
        showList(EmployeeListFragment.newInstance(false));
    }

    @Override
    public void onTimeAndAttendanceClicked() {
        startActivity(TimeAndAttendanceLandingPageActivity.getActivityIntent(this));
    }

    @Override
    public void onTeamTimeClicked() {
        startActivity(TeamTimePunchActivity.getActivityIntent(this));
    }

    @Override
    public void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared) {
        if (getFragmentManager().findFragmentByTag("assetJob") != null) {
            super.onJobSelected(jobNumber, jobName, jobRowId, isHierarchyJob, isShared);
            return;
        }
        startActivity(JobLandingPageActivity.getActivityIntent(this, jobNumber, jobName, jobRowId, isHierarchyJob, isShared));
    }

    @Override
    public void onEmployeeSelected(String empNumber, String firstLastName, int empId, boolean isSecurityLevelLower) {
        startActivity(EmployeeLandingPageActivity.getActivityIntent(this, empNumber, firstLastName, empId, isSecurityLevelLower));
    }

    @Override
    public void rateEhub() {
        SharedData.setRateNever(this);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void remindMeLater() {
        SharedData.setRateRemindLater(this);
    }

    @Override
    public void noThanks() {
        SharedData.setRateNever(this);
    }
}
