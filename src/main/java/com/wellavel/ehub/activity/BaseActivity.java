package com.wellavel.ehub.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.di.ActivityModule;
import com.wellavel.ehub.di.DaggerModelComponent;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.util.eHubApplication;

/**
 * Base of the app's screens. It owns the ModelComponent through which its fragments, section
 * providers and helpers get their models, so all of them share one model of each kind for the
 * life of the activity, and it reports the screen to analytics each time it comes to the front.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ModelComponent mModelComponent;

    /** The name under which analytics records this screen. */
    protected abstract String getScreenNameForAnalytics();

    /** The activity's component, built on first use. */
    public ModelComponent getModelComponent() {
        if (mModelComponent == null) {
            mModelComponent = DaggerModelComponent.builder()
                    .activityModule(new ActivityModule(this))
                    .build();
        }
        return mModelComponent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance(this).trackScreen(getScreenNameForAnalytics());
    }

    /** Shows the list over the page in fragment_container; a pick that pops it returns to the page. */
    protected void showOver(android.app.Fragment list) {
        getFragmentManager().beginTransaction().hide(getFragmentManager().findFragmentById(org.ehub1100.eh.ui.R.id.fragment_container))
                .add(org.ehub1100.eh.ui.R.id.fragment_container, list).addToBackStack(null).commit();
    }

    /** Closes the list showOver put over the page and gives the page under it, which takes the pick. */
    @SuppressWarnings("unchecked")
    protected <T extends android.app.Fragment> T closeOver() {
        getFragmentManager().popBackStackImmediate();
        return (T) getFragmentManager().findFragmentById(org.ehub1100.eh.ui.R.id.fragment_container);
    }

    /** A touch or key restarts the idle countdown of the tracker eHubApplication runs for this screen. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        eHubApplication.userInteractionTracker.setLastUserInteraction();
    }
}
