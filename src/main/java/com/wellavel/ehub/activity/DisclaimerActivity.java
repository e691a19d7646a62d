package com.wellavel.ehub.activity;

import android.content.Intent;
import android.os.Bundle;

import com.wellavel.ehub.fragment.DisclaimerSectionFragment;
import com.wellavel.ehub.interfaces.IDisclaimer;
import com.wellavel.ehub.login.LoginModel;
import com.wellavel.ehub.login.LoginUtils;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.User;
import com.wellavel.ehub.user.UserManager;

import org.ehub1100.eh.ui.R;

/**
 * Shown on the first run of each app version after sign-in: the EULA, then the employer's
 * disclaimer unless the user has accepted it already. Each acceptance is sent to the server; after
 * the last one the landing page opens and this version is recorded as seen.
 */
public class DisclaimerActivity extends BaseActivity implements IDisclaimer {

    private LoginModel mLoginModel;

    @Override
    protected String getScreenNameForAnalytics() {
        return "disclaimer";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        mLoginModel = new LoginModel(this);

        if (savedInstanceState == null) {
            show(Type.EULA);
        }
    }

    private void show(Type type) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, DisclaimerSectionFragment.newInstance(type))
                .commit();
    }

    @Override
    public void accepted(Type theType) {
        User user = UserManager.getUser();
        if (theType == Type.EULA) {
            mLoginModel.acceptEULA(user.getUserName(), true);
            user.setAcceptedEULA(true);
            if (!user.isAcceptedNotificationDisclaimer()) {
                show(Type.DISCLAIMER);
                return;
            }
        } else {
            mLoginModel.acceptCustomDisclaimer(user.getUserName(), true);
            user.setAcceptedNotificationDisclaimer(true);
        }

        SharedData.setEulaLastVersion(this);
        Intent intent = MainLandingPageActivity.getActivityIntent(this);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void declined(Type theType) {
        LoginUtils.logOut(this);
        finish();
    }
}
