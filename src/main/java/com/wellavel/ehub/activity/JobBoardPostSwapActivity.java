package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.wellavel.ehub.entity.JobBoardSchedule;
import com.wellavel.ehub.entity.JobBoardScheduleRequest;
import com.wellavel.ehub.fragment.JobBoardDetailsFragment;
import com.wellavel.ehub.fragment.JobBoardDetailsOpenFragment;
import com.wellavel.ehub.fragment.JobBoardDetailsScheduledFragment;
import com.wellavel.ehub.fragment.JobBoardSearchShiftFragment;
import com.wellavel.ehub.fragment.JobBoardSwapDetailsFragment;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ScheduleType;

/**
 * One job board shift, on the page its caller names: an open shift to claim, the user's own shift
 * to post or to swap (with the search for the co-worker's shift to take), or a swap offered to the
 * user to accept or decline. A finished action closes the screen with the message for the list.
 */
public class JobBoardPostSwapActivity extends BaseActivity implements JobBoardDetailsFragment.JobBoardScheduleDetailsListener,
        JobBoardSearchShiftFragment.JobBoardSearchListener {

    public static final int PAGE_OPEN = 0;
    public static final int PAGE_SCHEDULED = 1;
    public static final int PAGE_SWAP_OFFER = 3;

    private static final String EXTRA_PAGE = "jobBoardPage";
    private static final String EXTRA_POSTING_ID = "postingId";
    private static final String EXTRA_SCHEDULE_DETAILS_ID = "scheduleDetailsId";
    private static final String EXTRA_SCHEDULED_WORK_DATE = "scheduledWorkDate";
    private static final String EXTRA_MODE = "mode";
    private static final String STATE_SHIFT_TO_TRADE_AWAY = "shiftToTradeAway";

    private JobBoardSchedule mShiftToTradeAway;

    /**
     * A swap offered to the user, by its posting id.
     */
    public static Intent getActivityIntent(Context context, String postingId, int jobBoardPage) {
        return new Intent(context, JobBoardPostSwapActivity.class)
                .putExtra(EXTRA_POSTING_ID, postingId)
                .putExtra(EXTRA_PAGE, jobBoardPage);
    }

    /**
     * An open shift (PAGE_OPEN) or one of the user's shifts (PAGE_SCHEDULED).
     */
    public static Intent getActivityIntent(Context context, int scheduleDetailsId, DateTime scheduledWorkDate, ScheduleType mode,
                                           int jobBoardPage) {
        return new Intent(context, JobBoardPostSwapActivity.class)
                .putExtra(EXTRA_SCHEDULE_DETAILS_ID, scheduleDetailsId)
                .putExtra(EXTRA_SCHEDULED_WORK_DATE, scheduledWorkDate)
                .putExtra(EXTRA_MODE, mode)
                .putExtra(EXTRA_PAGE, jobBoardPage);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "Job Board Details";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        setTitle(R.string.job_board);
        if (savedInstanceState != null) {
            mShiftToTradeAway = (JobBoardSchedule) savedInstanceState.getSerializable(STATE_SHIFT_TO_TRADE_AWAY);
            return;
        }
        Intent intent = getIntent();
        int page = intent.getIntExtra(EXTRA_PAGE, PAGE_OPEN);
        Fragment fragment;
        if (page == PAGE_SWAP_OFFER) {
            fragment = JobBoardSwapDetailsFragment.newInstance(intent.getStringExtra(EXTRA_POSTING_ID));
        } else {
            int id = intent.getIntExtra(EXTRA_SCHEDULE_DETAILS_ID, 0);
            DateTime date = (DateTime) intent.getSerializableExtra(EXTRA_SCHEDULED_WORK_DATE);
            ScheduleType mode = (ScheduleType) intent.getSerializableExtra(EXTRA_MODE);
            fragment = page == PAGE_SCHEDULED
                    ? JobBoardDetailsScheduledFragment.Companion.newInstance(id, date, mode, page)
                    : JobBoardDetailsOpenFragment.Companion.newInstance(id, date, mode, page);
        }
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_SHIFT_TO_TRADE_AWAY, mShiftToTradeAway);
    }

    @Override
    public void setDetailBarText(String mainDetailString, String subDetailString) {
        ((TextView) findViewById(R.id.tvHeaderTitle)).setText(mainDetailString);
        ((TextView) findViewById(R.id.tvHeaderSubtitle)).setText(subDetailString);
    }

    @Override
    public void onSearchShift(JobBoardSchedule schedule) {
        mShiftToTradeAway = schedule;
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, JobBoardSearchShiftFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Back on the own shift's details, the swap is proposed; the details screen shows the answer.
     */
    @Override
    public void onSelectShift(JobBoardSchedule mSelectedSchedule) {
        getFragmentManager().popBackStackImmediate();
        ToolKit.startProgress(this, R.string.loading);
        getModelComponent().provideJobBoardSchedulesModel().postSwapShift(new JobBoardScheduleRequest(mShiftToTradeAway),
                new JobBoardScheduleRequest(mSelectedSchedule));
    }
}
