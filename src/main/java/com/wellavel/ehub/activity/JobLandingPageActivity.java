package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.JobLandingPageFragment;
import com.wellavel.ehub.util.UpNavigationHelper;

import org.ehub1100.eh.ui.R;

/**
 * A job's page: JobLandingPageFragment with the job's cards, for the job named in the intent's
 * extras (the fragment's argument keys). Up navigation from a job's screens comes back here.
 */
public class JobLandingPageActivity extends SectionHostActivity {

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, JobLandingPageActivity.class);
    }

    public static Intent getActivityIntent(Context context, String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isSharedJob) {
        Intent intent = getActivityIntent(context);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("job_name", jobName);
        intent.putExtra("job_row_id", jobRowId);
        intent.putExtra("isHierarchyJob", isHierarchyJob);
        intent.putExtra("isSharedJob", isSharedJob);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "job_landing_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, JobLandingPageFragment.newInstance(
                            intent.getStringExtra("job_name"),
                            intent.getStringExtra("job_number"),
                            intent.getIntExtra("job_row_id", 0),
                            intent.getBooleanExtra("isHierarchyJob", false),
                            intent.getBooleanExtra("isSharedJob", false)), "page")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpNavigationHelper.upNavigationPointer = UpNavigationHelper.UpNavigationPointer.JobLandingPage;
    }

    private JobLandingPageFragment getPage() {
        return (JobLandingPageFragment) getFragmentManager().findFragmentByTag("page");
    }

    @Override
    public void onRetrieveJobInfo(String notes, String keys, boolean hasDashboardContent, boolean hasJobInstructions) {
        getPage().setJobInfo(notes, keys, hasDashboardContent, hasJobInstructions);
    }

    @Override
    public void onRetrieveJobAddress(String address) {
        getPage().setMapAddress(address);
    }
}
