package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.JobInfoFragment;

/**
 * Shows a job's notes, keys, instructions and content (JobInfoFragment), opened from the job page's info menu.
 */
public class JobInfoActivity extends SingleFragmentActivity {

    public static Intent getActivityIntent(Context context, String jobName, String jobNumber, String jobNotes, String jobKeys) {
        Intent intent = new Intent(context, JobInfoActivity.class);
        intent.putExtra("job_name", jobName);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("job_notes", jobNotes);
        intent.putExtra("job_keys", jobKeys);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return JobInfoFragment.newInstance(intent.getStringExtra("job_name"), intent.getStringExtra("job_number"),
                intent.getStringExtra("job_notes"), intent.getStringExtra("job_keys"));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "job_info";
    }
}
