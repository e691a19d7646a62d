/*
 * Hosts the open deficiency list fragment, for every job or for the job in the job_number extra.
 * When the fragment reports a selected row through OpenDeficiencyListener, it opens the detail
 * screen for that row.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.OpenDeficiencyListFragment;

import org.ehub1100.eh.ui.R;

import app.actions.LandingPageSection;

/**
 * The open deficiencies of all jobs or of one job; a row opens the deficiency to close it.
 */
public class OpenDeficiencyListActivity extends BaseActivity implements
        OpenDeficiencyListFragment.OpenDeficiencyListener {

    public static Intent getActivityIntent(Context context, String jobNumber) {
        Intent intent = new Intent(context, OpenDeficiencyListActivity.class);
        intent.putExtra("job_number", jobNumber);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "deficiencies";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // The fragment is created only on first launch, so a recreated activity keeps the restored
        // one.
        if (savedInstanceState == null) {
            String jobNumber = getIntent().getStringExtra("job_number");
            // A null job number selects the main landing page list and any job number selects the
            // job landing page list. The trailing 1 is passed unchanged.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, OpenDeficiencyListFragment.newInstance(jobNumber,
                    jobNumber == null ? LandingPageSection.MAIN_LANDING_PAGE_LIST : LandingPageSection.JOB_LANDING_PAGE_LIST, 1))
                    .commit();
        }
    }

    @Override
    public void onOpenDeficiencySelected(int deficiencyId, long id) {
        // Passes the deficiency id and the row id through to the detail screen's intent extras.
        startActivity(OpenDeficiencyDetailActivity.getActivityIntent(this, deficiencyId, id));
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
}
