package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.EmployeePayCheckBatch;
import com.wellavel.ehub.fragment.PayCheckBatchListFragment;
import com.wellavel.ehub.fragment.TimekeepingEmployeeRecordsSummaryFragment;
import com.wellavel.ehub.fragment.TimekeepingEmployeeSummaryFilterFragment;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import java.util.Date;

/**
 * The employee's hours of a pay period by job and day, below the pay-period filter; a tap on the
 * pay period lists the pay periods to choose another.
 */
public class TimekeepingEmployeeSummaryActivity extends BaseActivity implements
        TimekeepingEmployeeRecordsSummaryFragment.ITimekeepingSummaryRecordList,
        TimekeepingEmployeeSummaryFilterFragment.TimekeepingSummaryEmployeeFilterListener,
        PayCheckBatchListFragment.PayPeriodListener {

    public static Intent getActivityIntent(Context context, Date startDate, Date endDate) {
        return new Intent(context, TimekeepingEmployeeSummaryActivity.class)
                .putExtra("payPeriodFrom", startDate).putExtra("payPeriodTo", endDate);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "timekeeping_employee_summary";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timekeeping);
        findViewById(R.id.tk_filter_container).setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.tk_filter_container, TimekeepingEmployeeSummaryFilterFragment.newInstance(
                            (Date) getIntent().getSerializableExtra("payPeriodFrom"), (Date) getIntent().getSerializableExtra("payPeriodTo")))
                    .replace(R.id.fragment_container, TimekeepingEmployeeRecordsSummaryFragment.newInstance())
                    .commit();
        }
    }

    private TimekeepingEmployeeSummaryFilterFragment getFilter() {
        return (TimekeepingEmployeeSummaryFilterFragment) getFragmentManager().findFragmentById(R.id.tk_filter_container);
    }

    @Override
    public DateTime getStartDate() {
        return getFilter().getStartDate();
    }

    @Override
    public DateTime getEndDate() {
        return getFilter().getEndDate();
    }

    @Override
    public QuerySelection getFilterSelection() {
        return getFilter().getFilterSelection();
    }

    @Override
    public String getFilterSortOrder() {
        return null;
    }

    @Override
    public void toggleFilter() {
        View filter = findViewById(R.id.tk_filter_container);
        filter.setVisibility(filter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFilterChanged() {
        findViewById(R.id.tk_filter_container).setVisibility(View.GONE);
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, PayCheckBatchListFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void payPeriodSelected(EmployeePayCheckBatch item) {
        getFilter().updateDates(item.getPayPeriodFrom(), item.getPayPeriodTo());
        getFragmentManager().popBackStack();
        findViewById(R.id.tk_filter_container).setVisibility(View.VISIBLE);
    }
}
