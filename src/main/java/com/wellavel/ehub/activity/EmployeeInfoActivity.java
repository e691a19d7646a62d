/*
 * Single-fragment host for an employee's information: getActivityIntent packs the name and number
 * into extras, and createFragment unpacks the same keys into EmployeeInfoFragment.
 */
package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.EmployeeInfoFragment;

/**
 * Shows an employee's information with its change requests (EmployeeInfoFragment).
 */
public class EmployeeInfoActivity extends SingleFragmentActivity {

    public static Intent getActivityIntent(Context context, String employeeName, String employeeNumber) {
        Intent intent = new Intent(context, EmployeeInfoActivity.class);
        intent.putExtra("employee_name", employeeName);
        intent.putExtra("employee_number", employeeNumber);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        // Keys must match those written by getActivityIntent; a missing extra reaches the fragment
        // as null.
        return EmployeeInfoFragment.newInstance(intent.getStringExtra("employee_name"), intent.getStringExtra("employee_number"));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "employee_info";
    }
}
