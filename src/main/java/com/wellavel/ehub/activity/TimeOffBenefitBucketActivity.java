package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.TimeOffBenefitBucketListFragment;

import org.ehub1100.eh.ui.R;

/**
 * Lists the hours of one benefit bucket (TimeOffBenefitBucketListFragment) for a time off request line.
 */
public class TimeOffBenefitBucketActivity extends BaseActivity {

    public static Intent getActivityIntent(Context context, int benefitId, String benefitDescription, float benefitHours, float noSubtractionHours) {
        Intent intent = new Intent(context, TimeOffBenefitBucketActivity.class);
        intent.putExtra("benefitId", benefitId);
        intent.putExtra("benefitDescription", benefitDescription);
        intent.putExtra("benefitHours", benefitHours);
        intent.putExtra("noSubtractionHours", noSubtractionHours);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host_entities);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, TimeOffBenefitBucketListFragment.newInstance(intent.getIntExtra("benefitId", 0),
                            intent.getStringExtra("benefitDescription"), intent.getFloatExtra("benefitHours", 0),
                            intent.getFloatExtra("noSubtractionHours", 0)))
                    .commit();
        }
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "timeoff_benefit_bucket";
    }
}
