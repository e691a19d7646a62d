package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.JobInfoFragment;

import org.ehub1100.eh.ui.R;

/**
 * Shows a job's notes, keys, instructions and content (JobInfoFragment), opened from the job page's info menu.
 */
public class JobInfoActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context, String jobName, String jobNumber, String jobNotes, String jobKeys) {
        Intent intent = new Intent(context, JobInfoActivity.class);
        intent.putExtra("job_name", jobName);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("job_notes", jobNotes);
        intent.putExtra("job_keys", jobKeys);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, JobInfoFragment.newInstance(intent.getStringExtra("job_name"), intent.getStringExtra("job_number"),
                            intent.getStringExtra("job_notes"), intent.getStringExtra("job_keys")))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "job_info";
    }
}
