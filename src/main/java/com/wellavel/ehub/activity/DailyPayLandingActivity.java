package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.DailyPayLandingFragment;

import org.ehub1100.eh.ui.R;

/**
 * Shows the employee's DailyPay earnings and the link on to DailyPay (DailyPayLandingFragment), opened from the DailyPay banners.
 */
public class DailyPayLandingActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context, String employeeNumber) {
        Intent intent = new Intent(context, DailyPayLandingActivity.class);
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
                    .add(R.id.fragment_container, DailyPayLandingFragment.newInstance(intent.getStringExtra("employee_number")))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "dailypay_landing";
    }
}
