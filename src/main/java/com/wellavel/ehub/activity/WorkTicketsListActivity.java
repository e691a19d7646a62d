/*
 * Hosts either the work ticket list or the form for a new ticket, chosen by the create extra. When
 * the list fragment reports a selected row through WorkTicketsListener, it opens that ticket's
 * details.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.WorkTicketCreationFragment;
import com.wellavel.ehub.fragment.WorkTicketsListFragment;

import org.ehub1100.eh.ui.R;

/**
 * The open work tickets (module 0) or a job's tickets (module 1); with create set it opens the
 * form for a new ticket on the job instead. A row opens the ticket.
 */
public class WorkTicketsListActivity extends BaseActivity implements
        WorkTicketsListFragment.WorkTicketsListener {

    /**
     * With create true, the job number and name are handed to the creation form; otherwise jobName
     * is not read.
     */
    public static Intent getActivityIntent(Context context, String jobNumber, String jobName, boolean create) {
        Intent intent = new Intent(context, WorkTicketsListActivity.class);
        intent.putExtra("job_number", jobNumber);
        intent.putExtra("job_name", jobName);
        intent.putExtra("create", create);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "worktickets";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // Done only on first launch, so after recreation the restored fragment stays.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String jobNumber = intent.getStringExtra("job_number");
            // Module type is 0 when no job number was passed and 1 otherwise; for example, job
            // "1042" lists that job's tickets.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, intent.getBooleanExtra("create", false)
                    ? WorkTicketCreationFragment.newInstance(jobNumber, intent.getStringExtra("job_name"))
                    : WorkTicketsListFragment.newInstance(jobNumber, jobNumber == null ? 0 : 1))
                    .commit();
        }
    }

    @Override
    public void onWorkTicketSelected(String ticketNumber, int moduleType, boolean hasSignatures, String jobNumber, String jobDescription) {
        // Only the ticket number and the signature flag reach the details screen; module type, job
        // number and description are dropped.
        startActivity(WorkTicketDetailsActivity.getActivityIntent(this, ticketNumber, hasSignatures));
    }
}
