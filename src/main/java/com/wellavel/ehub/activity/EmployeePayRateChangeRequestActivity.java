package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.EmployeePayRateChangeRequestFragment;

import org.ehub1100.eh.ui.R;

/**
 * Submits a pay-rate change for an employee (EmployeePayRateChangeRequestFragment).
 */
public class EmployeePayRateChangeRequestActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context, String employeeName, String employeeNumber) {
        Intent intent = new Intent(context, EmployeePayRateChangeRequestActivity.class);
        intent.putExtra("employee_name", employeeName);
        intent.putExtra("employee_number", employeeNumber);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, EmployeePayRateChangeRequestFragment.newInstance(intent.getStringExtra("employee_name"), intent.getStringExtra("employee_number")))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "employee_pay_rate_change";
    }
}
