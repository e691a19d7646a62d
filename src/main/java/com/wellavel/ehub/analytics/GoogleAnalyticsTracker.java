/*
 * Reports screen views and events to Google Analytics through one Tracker built from the analytics
 * XML config. Custom dimensions queued in TrackerBase ride along on the next screen-view hit and
 * are then marked sent, so each goes out once; event hits carry no dimensions.
 */
package com.wellavel.ehub.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Iterator;

import org.ehub1100.eh.ui.R;

public class GoogleAnalyticsTracker extends TrackerBase implements AnalyticsTracker {

  private Tracker tracker;
  private Context context;

  public GoogleAnalyticsTracker(Context context) {
    this.tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
    this.context = context;
  }

  @Override
  public void trackScreen(String s) {
    HitBuilders.AppViewBuilder builder = new HitBuilders.AppViewBuilder();
    //Send any Custom Dimensions
    Iterator i = this.hits.iterator();
    while (i.hasNext()) {
      CustomDimension dimension = (CustomDimension) i.next();
      if (!dimension.sent) {
        builder.setCustomDimension(dimension.index, dimension.value);
        dimension.sent = true;
      }
    }

    // Set on the tracker itself, so the screen name also applies to later hits this tracker sends.
    tracker.setScreenName(s);

    tracker.send(builder.build());
  }

  @Override
  public void setOptOut(boolean optOut) {
    if (!optOut && !GoogleAnalytics.getInstance(this.context).isDryRunEnabled()) {
      GoogleAnalytics.getInstance(this.context).getLogger().setLogLevel(0);
      GoogleAnalytics.getInstance(this.context).setDryRun(true);
    }
  }

  @Override
  public void logEvent(AnalyticsEvent analyticsEvent, String s, Long value) {
    String category  = "";
    String action = "";
    String label = "";
    // A null value is sent as 0.
    long longValue = value == null ? 0 : value;

    category = analyticsEvent.category.name;
    action = analyticsEvent.eventName;
    label = s;

    tracker.send(new HitBuilders.EventBuilder()
      .setCategory(category)
      .setAction(action)
      .setLabel(label)
      .setValue(longValue)
      .build());
  }
}
