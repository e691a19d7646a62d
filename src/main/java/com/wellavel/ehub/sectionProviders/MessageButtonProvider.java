/*
 * Supplies a floating "message" action button. The hosting activity must implement
 * MessageListener. A click logs an analytics button press and then asks the activity to create a
 * message. The message goes either to a numeric recipient id or to a recipient key and name,
 * depending on which constructor built the provider.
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

public class MessageButtonProvider implements IActionButtonAddable
{
    /**
     * With these empty defaults, a provider built from an id has no key, which sends its clicks
     * down the id path.
     */
    String recipientName = "";
    String recipientKey = "";
    int recipientId = 0;
    MessageListener listener;
    Activity activity;

    public interface MessageListener
    {
        public void createMessage(int id);
        public void createMessage(String key, String name);
    }

    public MessageButtonProvider(Activity activity, int recipientId)
    {
        try
        {
            listener = (MessageListener) activity;
            this.activity = activity;
            this.recipientId = recipientId;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + MessageButtonProvider.class.getName());
        }
    }

    public MessageButtonProvider(Activity activity, String key, String name)
    {
        try
        {
            listener = (MessageListener) activity;
            this.activity = activity;
            this.recipientKey = key;
            this.recipientName = name;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + MessageButtonProvider.class.getName());
        }
    }

    private void onButtonClicked(View v)
    {
        AnalyticsManager.getInstance(activity).logEvent(AnalyticsEvent.BUTTON_PRESS, "create_message", null);


        // A null or empty key selects the id path; an empty key given to the key constructor
        // therefore falls back to recipient id 0.
        if ((recipientKey == null) || recipientKey.isEmpty())
        {
            listener.createMessage(recipientId);
        }
        else
        {
            listener.createMessage(recipientKey, recipientName);
        }
    }

    @Override
    public FloatingActionButton getAddButton()
    {
        // Each call builds a new button from the factory, and its click goes to onButtonClicked.
        return FabFactory.getButton(activity, activity.getString(R.string.message), v -> onButtonClicked(v));
    }
}
