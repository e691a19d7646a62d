/*
 * Hosts the checkpoint screens in one activity. Intent extras choose between the plain checkpoint
 * list and the upcoming list with its filter drawer, and fragment callbacks then swap pages in
 * fragment_container. The create page goes on the back stack over the list. Job and employee
 * pickers are laid over it with showOver, and their choice is handed back to it through closeOver.
 * Choosing or starting a checkpoint leaves for CheckpointItemListActivity.
 */
package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.wellavel.ehub.entity.UpcomingCheckpoint;
import com.wellavel.ehub.entity.UpcomingCheckpointDetail;
import com.wellavel.ehub.fragment.CheckpointCreateFragment;
import com.wellavel.ehub.fragment.CheckpointListFragment;
import com.wellavel.ehub.fragment.EmployeeListFragment;
import com.wellavel.ehub.fragment.JobListFragment;
import com.wellavel.ehub.fragment.UpcomingCheckpointFilterFragment;
import com.wellavel.ehub.fragment.UpcomingCheckpointListFragment;

import org.ehub1100.eh.ui.R;

import app.actions.LandingPageState;

/**
 * The checkpoints of a job or of the user by date and status; "add" starts a new one and a row
 * opens its items. With upcoming set it shows the upcoming checkpoints and their filter instead.
 */
public class CheckpointListActivity extends BaseActivity implements
        CheckpointListFragment.CheckpointListener,
        CheckpointCreateFragment.StartCheckpointCallbacks,
        UpcomingCheckpointListFragment.UpcomingCheckpointListener,
        JobListFragment.JobListener, EmployeeListFragment.EmployeeListListener {

    /**
     * Read from the intent on every onCreate, including after recreation, and passed to the list
     * and create pages.
     */
    private String mJobNumber;
    private String mJobName;
    /**
     * Set only on the upcoming path on first creation. After recreation it is looked up again in
     * filter_container rather than rebuilt, so the list keeps the restored filter instance.
     */
    private UpcomingCheckpointFilterFragment mFilterFragment;

    public static Intent getActivityIntent(Context context, String jobNumber, String jobName, LandingPageState state, boolean upcoming) {
        Intent intent = new Intent(context, CheckpointListActivity.class);
        intent.putExtra("jobNumber", jobNumber);
        intent.putExtra("jobName", jobName);
        intent.putExtra("state", state);
        intent.putExtra("upcoming", upcoming);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "checkpoints";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The upcoming extra, false when absent, picks the layout; it is read again below to pick
        // the first page.
        setContentView(getIntent().getBooleanExtra("upcoming", false) ? R.layout.activity_upcoming_checkpoints : R.layout.activity_fragment_host);
        mJobNumber = getIntent().getStringExtra("jobNumber");
        mJobName = getIntent().getStringExtra("jobName");
        LandingPageState state = (LandingPageState) getIntent().getSerializableExtra("state");
        // On recreation the fragment manager restores the pages itself, so only the filter
        // reference is refetched; adding them again would stack duplicates.
        if (savedInstanceState != null) {
            mFilterFragment = (UpcomingCheckpointFilterFragment) getFragmentManager().findFragmentById(R.id.filter_container);
        } else {
            if (getIntent().getBooleanExtra("upcoming", false)) {
                // The list reads its frequency filter from the drawer's fragment.
                mFilterFragment = new UpcomingCheckpointFilterFragment();
                getFragmentManager().beginTransaction().replace(R.id.filter_container, mFilterFragment).commit();
                show(UpcomingCheckpointListFragment.newInstance(mJobNumber), false);
            } else {
                show(CheckpointListFragment.newInstance(mJobNumber, state), false);
            }
            // An add extra, false when absent, opens the create page at once above the first page,
            // so back returns to the list.
            if (getIntent().getBooleanExtra("add", false)) {
                addCheckpoint();
            }
        }
    }

    /**
     * Replaces whatever is in fragment_container. With addToBackStack the replaced page comes back
     * on back; otherwise it is dropped.
     */
    private void show(Fragment fragment, boolean addToBackStack) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public Fragment getUpcomingCheckpointFilterFragment() {
        return mFilterFragment;
    }

    /**
     * Goes on the back stack so back leaves the create form for the list.
     */
    public void addCheckpoint() {
        show(CheckpointCreateFragment.newInstance(mJobNumber, mJobName), true);
    }

    @Override
    public void onCheckPointSelected(int checkpointId, String checkpointDescription, String jobNumber) {
        startActivity(CheckpointItemListActivity.getActivityIntent(this, checkpointId, jobNumber));
    }

    @Override
    public void showJobsForSelection() {
        // The picker is laid over the current page by showOver; its choice comes back through
        // onJobSelected.
        showOver(JobListFragment.newInstance(false, false, false, true));
    }

    @Override
    public void showEmployeesForSelection() {
        showOver(EmployeeListFragment.newInstance(3));
    }

    @Override
    public void onJobSelected(String jobNumber, String jobName, int jobRowId, boolean isHierarchyJob, boolean isShared) {
        // closeOver is typed here to hand back a CheckpointCreateFragment, so this selection is
        // expected only while the create page is under the picker.
        this.<CheckpointCreateFragment>closeOver().setJob(jobName, jobNumber);
    }

    @Override
    public void onEmployeeSelected(String empNumber, String firstLastName, int empId, boolean isSecurityLevelLower) {
        this.<CheckpointCreateFragment>closeOver().setEmployee(firstLastName, empNumber);
    }

    @Override
    public void startNewCheckpoint(int checkpointId, String jobName, String jobNumber) {
        // Pops the create page first, so returning from the new checkpoint's items lands on the
        // list rather than the finished form.
        getFragmentManager().popBackStack();
        startActivity(CheckpointItemListActivity.getActivityIntent(this, checkpointId, jobName, jobNumber));
    }

    @Override
    public void toggleFilterDrawer() {
        // Opens or closes the filter drawer on the end side, depending on its current state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            drawer.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void createCheckpoint(UpcomingCheckpointDetail detail, UpcomingCheckpoint checkpoint) {
        // Starts the create page prefilled from an upcoming entry: job, template, the detail's
        // number and name, and whether it is a job checkpoint.
        show(CheckpointCreateFragment.newInstance(detail.JobNumber, detail.JobDescription, checkpoint.TemplateId,
                detail.Number, detail.Name, checkpoint.IsJob), true);
    }
}
