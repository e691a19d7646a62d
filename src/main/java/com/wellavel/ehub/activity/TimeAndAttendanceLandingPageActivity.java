package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.TeamTimeStatusDetailFragment;
import com.wellavel.ehub.fragment.TeamTimeStatusListFragment;
import com.wellavel.ehub.fragment.TimeAndAttendanceLandingPageFragment;
import com.wellavel.ehub.sectionProviders.TeamTimeStatusSection;
import com.wellavel.ehub.sectionProviders.TimekeepingJobSection;

import org.ehub1100.eh.ui.R;

import java.util.Date;

/**
 * The time-and-attendance page: the timekeeping-by-job and team time status cards. A job of the
 * status card (or all of them) opens the status list, a job there its employees.
 */
public class TimeAndAttendanceLandingPageActivity extends BaseActivity implements
        TimekeepingJobSection.TimekeepingListener,
        TeamTimeStatusSection.TeamTimeStatusListener,
        TeamTimeStatusListFragment.TeamTimeStatusListListener,
        TeamTimeStatusDetailFragment.TeamTimeStatusDetailListListener {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, TimeAndAttendanceLandingPageActivity.class);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "time_and_attendance";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timekeeping);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new TimeAndAttendanceLandingPageFragment())
                    .commit();
            // A job page's team time card opens that job's employees.
            if (getIntent().getStringExtra("job_number") != null) {
                startTeamTimeStatusDetails(getIntent().getStringExtra("job_number"), getIntent().getStringExtra("job_name"));
            }
        }
    }

    @Override
    public void onTimekeepingHeaderClick(Date weekStartDate) {
        startActivity(TimekeepingRecordListActivity.getJobSummaryIntent(this, weekStartDate));
    }

    @Override
    public void onTimekeepingItemSelected(Date weekStartDate, String job, String jobNumber) {
        startActivity(TimekeepingRecordListActivity.getActivityIntent(this, weekStartDate, job, jobNumber));
    }

    @Override
    public void addTimekeepingRecord(Date weekStartDate) {
        startActivity(TimekeepingRecordListActivity.getNewRecordIntent(this, weekStartDate));
    }

    @Override
    public void onTeamTimeSectionHeaderSelected() {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new TeamTimeStatusListFragment())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTeamTimeRowSelected(String jobNum, String jobName) {
        startTeamTimeStatusDetails(jobNum, jobName);
    }

    @Override
    public void startTeamTimeStatusDetails(String jobNumber, String jobName) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, TeamTimeStatusDetailFragment.newInstance(jobNumber, jobName))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onEmployeeSelected(String employeeNumber, String name) {
        startActivity(TimekeepingRecordListActivity.getActivityIntent(this, null)
                .putExtra("employee_name", name).putExtra("employee_number", employeeNumber));
    }
}
