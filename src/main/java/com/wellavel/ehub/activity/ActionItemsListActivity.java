package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.entity.ActionItem;
import com.wellavel.ehub.fragment.ActionItemCreateFragment;
import com.wellavel.ehub.fragment.ActionItemsListFragment;
import com.wellavel.ehub.fragment.JobListFragment;

import org.ehub1100.eh.ui.R;

import app.actions.OfferStatusFilter;

/**
 * The action items of the user or of a job for one filter; with create set it opens the form that
 * raises a new item on the job instead. A row or a saved item opens its detail.
 */
public class ActionItemsListActivity extends BaseActivity implements
        ActionItemsListFragment.ActionItemListListener,
        ActionItemCreateFragment.ActionItemCreateListener, JobListFragment.JobListener {

    public static Intent getActivityIntent(Context context, String jobNumber, String jobName, OfferStatusFilter mode, boolean create) {
        Intent intent = new Intent(context, ActionItemsListActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("job_name", jobName);
        intent.putExtra("mode", mode);
        intent.putExtra("create", create);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "actionitems";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String jobNumber = intent.getStringExtra("job_number");
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, intent.getBooleanExtra("create", false)
                    ? ActionItemCreateFragment.newInstance(jobNumber, intent.getStringExtra("job_name"))
                    : ActionItemsListFragment.newInstance(jobNumber, (OfferStatusFilter) intent.getSerializableExtra("mode")))
                    .commit();
        }
    }

    @Override
    public void onActionItemSelected(int rootID) {
        startActivity(ActionItemDetailActivity.getActivityIntent(this, rootID));
    }

    @Override
    public void onSelectJob(int mode) {
        showOver(JobListFragment.newInstance(false, false, false, true));
    }

    /** A job picked for the form under the list. */
    @Override
    public void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared) {
        this.<ActionItemCreateFragment>closeOver().setJob(jobName, jobNumber);
    }

    @Override
    public void startActionItemReview(ActionItem actionItem) {
        startActivity(ActionItemDetailActivity.getActivityIntent(this, actionItem.getRootID()));
        finish();
    }
}
