/*
 * Sends events, screen views and queued user properties to Firebase Analytics, setting the current
 * user name as the user id at construction. Pending custom dimensions from TrackerBase are flushed
 * as user properties just before each logEvent, each marked sent so it is set once.
 */
package com.wellavel.ehub.analytics;

import android.content.Context;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.wellavel.ehub.user.UserManager;

public class FirebaseTracker extends TrackerBase implements AnalyticsTracker {

  private FirebaseAnalytics analytics;

  public FirebaseTracker(Context context) {
    this.analytics = FirebaseAnalytics.getInstance(context);
    this.analytics.setUserId(UserManager.getUser().getUserName());
  }

  private static boolean isUnsent(CustomDimension dimension){ return !dimension.sent; }

  private void sendParam(CustomDimension dimension) {
    this.analytics.setUserProperty(dimension.name, dimension.value);
    dimension.sent = true;
  }

  private void sendPending() {
    Stream.of(this.hits).filter(dimension -> isUnsent((CustomDimension) dimension))
      .forEach(dimension -> sendParam( (CustomDimension) dimension));
  }

  @Override
  public void trackScreen(String s) {
    Bundle bundle = new Bundle();
    // Screen views become events named screen_ plus the screen name, with an empty bundle.
    analytics.logEvent("screen_" + s, bundle);
  }

  @Override
  public void setOptOut(boolean b) {
    this.analytics.setAnalyticsCollectionEnabled(b);
  }

  @Override
  public void logEvent(AnalyticsEvent analyticsEvent, String s, Long value) {
    sendPending();

    String label = s;

    // A null value is sent as 0; label, value and category all travel as string parameters.
    long longValue = value == null ? 0 : value;
    Bundle bundle = new Bundle();
    bundle.putString("label", label);
    bundle.putString("value", String.valueOf(longValue));
    bundle.putString("category", analyticsEvent.category.name);

    analytics.logEvent(analyticsEvent.eventName, bundle);
  }
}
