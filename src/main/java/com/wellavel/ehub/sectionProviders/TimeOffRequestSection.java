/*
 * Offers one floating action button that logs a button press and asks the hosting activity, which
 * must implement TimeOffRequestListener, to open the time off request screen.
 */
package com.wellavel.ehub.sectionProviders;

import android.app.Activity;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.interfaces.IActionButtonAddable;
import com.wellavel.ehub.util.FabFactory;

import org.ehub1100.eh.ui.R;

public class TimeOffRequestSection implements IActionButtonAddable {

    public interface TimeOffRequestListener {
        void navigateToTimeOffRequestScreen ();
    }

    String statusText = "";
    String labelText = "";
    String hintText = "";

    Activity activity;
    TimeOffRequestListener callbacks;

    /**
     * The constructor
     * @param activity - the parent activity
     */
    public TimeOffRequestSection(Activity activity) {
        try {
            // The cast fails for an activity without the listener interface, and the exception is
            // rethrown with the activity's class name in its message.
            callbacks = (TimeOffRequestListener) activity;
            this.activity = activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + TimeOffRequestSection.class.getName());
        }
    }

    /**
     * The analytics event is logged before the navigation callback runs.
     */
    private void onTimeOffRequestClicked(View view) {
        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "create_time_off_request", null);
        callbacks.navigateToTimeOffRequestScreen();
    }

    @Override
    public FloatingActionButton getAddButton() {
        // A new button, wired to onTimeOffRequestClicked, is created on each call.
        FloatingActionButton b = FabFactory.getButton(activity, activity.getString(R.string.time_off_request), this::onTimeOffRequestClicked);
        return b;
    }

}
