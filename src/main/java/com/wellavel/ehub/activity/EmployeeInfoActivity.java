package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.EmployeeInfoFragment;

import org.ehub1100.eh.ui.R;

/**
 * Shows an employee's information with its change requests (EmployeeInfoFragment).
 */
public class EmployeeInfoActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context, String employeeName, String employeeNumber) {
        Intent intent = new Intent(context, EmployeeInfoActivity.class);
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
                    .add(R.id.fragment_container, EmployeeInfoFragment.newInstance(intent.getStringExtra("employee_name"), intent.getStringExtra("employee_number")))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "employee_info";
    }
}
