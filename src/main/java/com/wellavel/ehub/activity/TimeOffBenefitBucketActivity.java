package com.wellavel.ehub.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.TimeOffBenefitBucketListFragment;

/**
 * Lists the hours of one benefit bucket (TimeOffBenefitBucketListFragment) for a time off request line.
 */
public class TimeOffBenefitBucketActivity extends SingleFragmentActivity {

    public static Intent getActivityIntent(Context context, int benefitId, String benefitDescription, float benefitHours, float noSubtractionHours) {
        Intent intent = new Intent(context, TimeOffBenefitBucketActivity.class);
        intent.putExtra("benefitId", benefitId);
        intent.putExtra("benefitDescription", benefitDescription);
        intent.putExtra("benefitHours", benefitHours);
        intent.putExtra("noSubtractionHours", noSubtractionHours);
        return intent;
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return TimeOffBenefitBucketListFragment.newInstance(intent.getIntExtra("benefitId", 0),
                intent.getStringExtra("benefitDescription"), intent.getFloatExtra("benefitHours", 0),
                intent.getFloatExtra("noSubtractionHours", 0));
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "timeoff_benefit_bucket";
    }
}
