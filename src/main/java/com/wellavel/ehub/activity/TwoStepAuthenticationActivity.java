package com.wellavel.ehub.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.TwoStepAuthenticationFragment;

import org.ehub1100.eh.ui.R;

/**
 * Asks for the verification code of two-step sign-in (TwoStepAuthenticationFragment) and returns
 * RESULT_OK to the sign-in screen once the code is accepted.
 */
public class TwoStepAuthenticationActivity extends BaseActivity implements TwoStepAuthenticationFragment.TwoStepAuthenticationListener {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, TwoStepAuthenticationFragment.newInstance(
                            intent.getStringExtra("email"),
                            intent.getStringExtra("userId"),
                            intent.getStringExtra("password"),
                            intent.getStringExtra("website")))
                    .commit();
        }
    }

    @Override
    public void successfulLogin() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
