package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.DailyPayLandingFragment;

/**
 * Shows the employee's DailyPay earnings and the link on to DailyPay (DailyPayLandingFragment), opened from the DailyPay banners.
 */
public class DailyPayLandingActivity extends SingleFragmentActivity {

    public static Intent getActivityIntent(Context context, String employeeNumber) {
        Intent intent = new Intent(context, DailyPayLandingActivity.class);
        intent.putExtra("employee_number", employeeNumber);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return DailyPayLandingFragment.newInstance(intent.getStringExtra("employee_number"));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "dailypay_landing";
    }
}
