package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.wellavel.ehub.adapter.OfferedEmployeeAdapter;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.fragment.OfferedEmployeeListFragment;
import com.wellavel.ehub.fragment.OfferedEmployeeOfferReviewListFragment;
import com.wellavel.ehub.fragment.SimpleContactInfoFragment;
import com.wellavel.ehub.sectionProviders.ContactInfoSection;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

/**
 * Who a shift was offered to: for a sent offer, the employees and their answers as the server
 * has them; for an offer being written, the employees picked for it. A row opens the employee's
 * contact details.
 */
public class OfferedEmployeeActivity extends BaseActivity implements OfferedEmployeeAdapter.OfferedEmployeeAdapterListener {

    private static final String EXTRA_SCHEDULE_DETAILS_ID = "scheduleDetailsId";
    private static final String EXTRA_SCHEDULED_WORK_DATE = "scheduledWorkDate";
    private static final String EXTRA_OFFERED_EMPLOYEES = "offeredEmployees";
    private static final String EXTRA_JOB_NUMBER = "job_number";
    private static final String EXTRA_JOB_NAME = "job_name";

    public static Intent getActivityIntent(Context context, int scheduleDetailsId, DateTime scheduledWorkDate,
                                           String jobNumber, String jobDescription) {
        return new Intent(context, OfferedEmployeeActivity.class)
                .putExtra(EXTRA_SCHEDULE_DETAILS_ID, scheduleDetailsId)
                .putExtra(EXTRA_SCHEDULED_WORK_DATE, scheduledWorkDate)
                .putExtra(EXTRA_JOB_NUMBER, jobNumber)
                .putExtra(EXTRA_JOB_NAME, jobDescription);
    }

    public static Intent getActivityIntent(Context context, ArrayList<OfferedEmployee> offeredEmployees,
                                           String jobNumber, String jobDescription) {
        return new Intent(context, OfferedEmployeeActivity.class)
                .putExtra(EXTRA_OFFERED_EMPLOYEES, offeredEmployees)
                .putExtra(EXTRA_JOB_NUMBER, jobNumber)
                .putExtra(EXTRA_JOB_NAME, jobDescription);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return getIntent().hasExtra(EXTRA_OFFERED_EMPLOYEES) ? "Offer Review" : "Offered Employees";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        boolean review = getIntent().hasExtra(EXTRA_OFFERED_EMPLOYEES);
        setTitle(review ? R.string.offer_review_title : R.string.offered_employees_title);
        ((TextView) findViewById(R.id.tvHeaderTitle)).setText(getIntent().getStringExtra(EXTRA_JOB_NAME));
        ((TextView) findViewById(R.id.tvHeaderSubtitle)).setText(getString(R.string.numberSign) + getIntent().getStringExtra(EXTRA_JOB_NUMBER));
        if (savedInstanceState == null) {
            android.app.Fragment fragment = review
                    ? OfferedEmployeeOfferReviewListFragment.newInstance((ArrayList<OfferedEmployee>) getIntent().getSerializableExtra(EXTRA_OFFERED_EMPLOYEES))
                    : OfferedEmployeeListFragment.newInstance(getIntent().getIntExtra(EXTRA_SCHEDULE_DETAILS_ID, 0),
                            (DateTime) getIntent().getSerializableExtra(EXTRA_SCHEDULED_WORK_DATE));
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void showContactInfo(String name, String employeeNumber) {
        Bundle args = new Bundle();
        args.putSerializable("mode", ContactInfoSection.ContactInfoSource.SIMPLE_OFFERED_EMPLOYEE_BASIC_INFO);
        args.putString("employee_number", employeeNumber);
        args.putString("employee_name", name);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, SimpleContactInfoFragment.newInstance(args))
                .addToBackStack(null)
                .commit();
    }
}
