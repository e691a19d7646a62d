/*
 * Process-wide entry point that fans analytics calls out to three trackers kept in a static list.
 * The first getInstance call creates the singleton and registers the Google Analytics, Crashlytics
 * and Firebase trackers; every call then reapplies the opt-out flag from the current user's
 * website. setUserType and setWebsite queue custom dimensions on TrackerBase subclasses, which the
 * trackers attach to later hits.
 */
package com.wellavel.ehub.analytics;

import android.content.Context;

import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

  private static AnalyticsManager instance;
  private static List<AnalyticsTracker> trackers = new ArrayList<>();

  private AnalyticsManager() {}

  public static AnalyticsManager getInstance(Context context) {
    if(instance == null) {
      instance = new AnalyticsManager();

      // Trackers are registered only on first creation, using the application context so the
      // static list holds no Activity.
      trackers.add(new GoogleAnalyticsTracker(context.getApplicationContext()));

      trackers.add(new CrashlyticsTracker());

      trackers.add(new FirebaseTracker(context.getApplicationContext()));

    }

    // Runs on every getInstance call, so a website change takes effect the next time any caller
    // fetches the manager.
    applyOptOut();

    return instance;
  }

  private static void applyOptOut() {
    // The flag is true when the lower-cased website contains neither of the two listed domains.
    boolean optOut = !UserManager.getWebsite().toLowerCase().contains("wellavel.com") && !UserManager.getWebsite().toLowerCase().contains("teamfinancial.com");

    for (AnalyticsTracker tracker : trackers) {
      tracker.setOptOut(optOut);
    }
  }

  public void logEvent(AnalyticsEvent event, String label, Long value) {
    // Record-count events stop here and reach no tracker.
    if(event.category.equals(AnalyticsCategory.LIST_RECORD_COUNT)) {
      return;
    }
    for (AnalyticsTracker tracker : trackers) {
      tracker.logEvent(event, label, value);
    }
  }

  public void trackScreen(String screenName) {
    for (AnalyticsTracker tracker : trackers) {
      tracker.trackScreen(screenName);
    }
  }

  public void setUserType(UserType userType) {
    for (AnalyticsTracker tracker : trackers) {
      if (tracker instanceof TrackerBase) {
        ((TrackerBase) tracker).addUserType(userType);
      }
    }
  }

  public void setWebsite(String website) {
    for (AnalyticsTracker tracker : trackers) {
      if (tracker instanceof TrackerBase) {
        ((TrackerBase) tracker).addWebsite(website);
      }
    }
  }
}
