/*
 * Writes screen names and events as log lines to Firebase Crashlytics while its enabled flag is
 * set.
 */
package com.wellavel.ehub.analytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsTracker extends TrackerBase implements AnalyticsTracker {

  private boolean enabled = true;

  @Override
  public void trackScreen(String s) {
    if(!this.enabled) {
      return;
    }

    FirebaseCrashlytics.getInstance().log("screen_name: " + s);
  }

  @Override
  public void setOptOut(boolean optOut) {
    this.enabled = optOut;
  }

  @Override
  public void logEvent(AnalyticsEvent event, String label, Long value) {
    if(!this.enabled) {
      return;
    }


    // Events with a null value are not logged; the line holds the event name and the numeric
    // value, not the label.
    if(value != null)
      FirebaseCrashlytics.getInstance().log(event.eventName + "- Label: " + value);
  }
}
