package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.PayCheckDetailsFragment;

import org.ehub1100.eh.ui.R;

/**
 * Shows a paycheck's totals and wage lines (PayCheckDetailsFragment) for the row tapped in the paychecks list.
 */
public class PayCheckDetailsActivity extends BaseActivity implements PayCheckDetailsFragment.PayCheckDetailsFragmentListener {

    public static Intent getActivityIntent(Context context, String employeeNumber, String employeeName, String checkLogId, boolean isStubReady) {
        Intent intent = new Intent(context, PayCheckDetailsActivity.class);
        intent.putExtra("employee_number", employeeNumber);
        intent.putExtra("employee_name", employeeName);
        intent.putExtra("check_log_id", checkLogId);
        intent.putExtra("is_stub_ready", isStubReady);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PayCheckDetailsFragment.newInstance(intent.getStringExtra("check_log_id"),
                            intent.getStringExtra("employee_number"), intent.getStringExtra("employee_name"),
                            intent.getBooleanExtra("is_stub_ready", false)))
                    .commit();
        }
    }

    @Override
    public void setHeaderText(String employeeName, String employeeNumber) {
        setTitle(employeeName + " " + getString(R.string.numberSign) + employeeNumber);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "paycheck_details";
    }
}
