package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.entity.DailyPayBannerScreens;
import com.wellavel.ehub.entity.DailyPayIntegrationStatus;
import com.wellavel.ehub.fragment.DailyPayBannerFragment;
import com.wellavel.ehub.fragment.PayCheckDetailsFragment;
import com.wellavel.ehub.user.UserManager;

import org.ehub1100.eh.ui.R;

/**
 * Shows a paycheck's totals and wage lines (PayCheckDetailsFragment) for the row tapped in the paychecks list,
 * under the DailyPay banner where the site shows DailyPay on pay details.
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
        setContentView(R.layout.activity_paycheck_details);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, PayCheckDetailsFragment.newInstance(intent.getStringExtra("check_log_id"),
                            intent.getStringExtra("employee_number"), intent.getStringExtra("employee_name"),
                            intent.getBooleanExtra("is_stub_ready", false)))
                    .commit();
            DailyPayIntegrationStatus dailyPay = UserManager.getUser().getDailyPayIntegrationStatus();
            if (dailyPay != null && dailyPay.isEnabled() && dailyPay.isShowInMobilePayDetails()) {
                getFragmentManager().beginTransaction()
                        .add(R.id.dailypay_banner_container, DailyPayBannerFragment.newInstance(
                                intent.getStringExtra("employee_number"), DailyPayBannerScreens.PAYCHECK_DETAILS))
                        .commit();
            }
        }
    }

    @Override
    public void setHeaderText(String employeeName, String employeeNumber) {
        setTitle(employeeName + " " + employeeNumber);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "paycheck_details";
    }
}
