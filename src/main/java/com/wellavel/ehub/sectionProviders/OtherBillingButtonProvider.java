/*
 * Supplies a floating "other billing" action button for one billing key and name. The hosting
 * activity must implement OtherBillingListener. A click logs an analytics button press and passes
 * the stored key and name to the activity's createOtherBilling.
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

public class OtherBillingButtonProvider implements IActionButtonAddable
{
    public interface OtherBillingListener
    {
        public void createOtherBilling(String key, String name);
    }

    String billingName = "";
    String billingKey = "";

    OtherBillingListener listener;
    Activity activity;

    public OtherBillingButtonProvider(Activity activity, String key, String name)
    {
        try
        {
            // The cast fails at construction when the activity does not implement the listener.
            listener = (OtherBillingListener) activity;
            this.activity = activity;
            this.billingKey = key;
            this.billingName = name;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + MessageButtonProvider.class.getName());
        }
    }

    private void onButtonClicked(View v)
    {
        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "create_other_billing", null);

        listener.createOtherBilling(billingKey, billingName);
    }

    @Override
    public FloatingActionButton getAddButton()
    {
        // Each call builds a new button, labelled from the other-billing string resource, whose
        // click goes to onButtonClicked.
        return FabFactory.getButton(activity, activity.getString(R.string.other_billing), v -> onButtonClicked(v));
    }
}
