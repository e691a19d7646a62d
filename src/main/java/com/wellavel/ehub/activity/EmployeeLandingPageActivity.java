/*
 * Hosts an employee's landing page. The intent carries the employee's number, name, row id and
 * security flag, which onCreate passes to EmployeeLandingPageFragment on first creation. Each
 * resume marks the employee page as the current up-navigation target in UpNavigationHelper.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.EmployeeLandingPageFragment;
import com.wellavel.ehub.util.UpNavigationHelper;

import org.ehub1100.eh.ui.R;

/**
 * An employee's page for a supervisor: EmployeeLandingPageFragment with the employee's cards, for
 * the employee named in the intent's extras (the fragment's argument keys).
 */
public class EmployeeLandingPageActivity extends SectionHostActivity {

    /**
     * Bare intent with no extras; launched alone, the fragment gets null strings, row id 0 and
     * false.
     */
    public static Intent getActivityIntent(Context context) {
        return new Intent(context, EmployeeLandingPageActivity.class);
    }

    public static Intent getActivityIntent(Context context, String employeeNumber, String employeeName, int employeeRowId, boolean isSecurityLevelLower) {
        Intent intent = getActivityIntent(context);
        intent.putExtra("employee_number", employeeNumber);
        intent.putExtra("employee_name", employeeName);
        intent.putExtra("employee_row_id", employeeRowId);
        intent.putExtra("is_security_level_lower", isSecurityLevelLower);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "employee_landing_page";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        // Only on first creation; after recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, EmployeeLandingPageFragment.newInstance(
                            intent.getStringExtra("employee_number"),
                            intent.getStringExtra("employee_name"),
                            intent.getIntExtra("employee_row_id", 0),
                            intent.getBooleanExtra("is_security_level_lower", false)))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set in onResume rather than onCreate so the pointer is back on this page whenever it
        // returns to the front after another screen changed it.
        UpNavigationHelper.upNavigationPointer = UpNavigationHelper.UpNavigationPointer.EmployeeLandingPage;
    }
}
