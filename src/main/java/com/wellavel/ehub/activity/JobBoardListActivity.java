package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wellavel.ehub.adapter.FragmentTabAdapter;
import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.fragment.JobBoardListFragment;
import com.wellavel.ehub.fragment.ScheduleListFragment;
import com.wellavel.ehub.user.UserManager;

import org.ehub1100.eh.ui.R;

import app.actions.ScheduleType;

/**
 * The job board: a tab of the open shifts others posted and a tab of the user's own shifts; a row
 * opens its details on JobBoardPostSwapActivity.
 */
public class JobBoardListActivity extends BaseActivity implements JobBoardListFragment.JobBoardListListener,
        ScheduleListFragment.ScheduleListener {

    private static final String EXTRA_MODE = "mode";
    private ViewPager mPager;
    private FragmentTabAdapter mTabs;

    public static Intent getActivityIntent(Context context, ScheduleType mode) {
        return new Intent(context, JobBoardListActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Job Board";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        setTitle(R.string.job_board);
        ViewPager pager = findViewById(R.id.pager);
        pager.setVisibility(android.view.View.VISIBLE);
        FragmentTabAdapter tabs = new FragmentTabAdapter(this, pager);
        mPager = pager;
        mTabs = tabs;
        tabs.addTab(JobBoardListFragment.class, getString(R.string.open_positions), JobBoardListFragment.newInstance().getArguments());
        tabs.addTab(ScheduleListFragment.class, getString(R.string.schedule),
                ScheduleListFragment.newInstance(null, UserManager.getUser().getUserName(),
                        (ScheduleType) getIntent().getSerializableExtra(EXTRA_MODE), UserManager.getUser().getDisplayName(), null).getArguments());
        pager.setAdapter(tabs);
    }

    /**
     * The result of a details screen goes to the list it was opened from, which says what was
     * done and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.app.Fragment page = mTabs.getExistingFragment(mPager.getCurrentItem());
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScheduleSelected(JobBoardSchedule s) {
        startActivityForResult(JobBoardPostSwapActivity.getActivityIntent(this, s.getScheduleDetailsId(), s.getWorkDateDateTime(),
                ScheduleType.JOB_BOARD_SCHEDULE, JobBoardPostSwapActivity.PAGE_OPEN), 1);
    }

    @Override
    public void onScheduleSelected(ScheduleType mode, Schedule selectedSchedule) {
        startActivityForResult(JobBoardPostSwapActivity.getActivityIntent(this, selectedSchedule.getScheduleDetailsId(),
                selectedSchedule.getWorkDateDateTime(), mode, JobBoardPostSwapActivity.PAGE_SCHEDULED), 1);
    }

    @Override
    public void setHeaderText(String title, String subTitle) {
        ((TextView) findViewById(R.id.tvHeaderTitle)).setText(title);
        ((TextView) findViewById(R.id.tvHeaderSubtitle)).setText(subTitle);
    }

    @Override
    public void setAcceptable(boolean isAcceptable) {
    }
}
