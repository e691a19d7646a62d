package com.wellavel.ehub.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.fragment.TwoStepAuthenticationFragment;

/**
 * Asks for the verification code of two-step sign-in (TwoStepAuthenticationFragment) and returns
 * RESULT_OK to the sign-in screen once the code is accepted.
 */
public class TwoStepAuthenticationActivity extends SingleFragmentActivity implements TwoStepAuthenticationFragment.TwoStepAuthenticationListener {

    public static Intent getActivityIntent(Context context, String email, String userName, String password, String mappingKey) {
        Intent intent = new Intent(context, TwoStepAuthenticationActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("userId", userName);
        intent.putExtra("password", password);
        intent.putExtra("website", mappingKey);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "two_step_authentication";
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        return TwoStepAuthenticationFragment.newInstance(intent.getStringExtra("email"),
                intent.getStringExtra("userId"), intent.getStringExtra("password"), intent.getStringExtra("website"));
    }

    @Override
    public void successfulLogin() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
