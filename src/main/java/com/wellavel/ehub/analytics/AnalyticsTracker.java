/*
 * Contract each tracker meets: screen views, the opt-out flag, and events.
 */
package com.wellavel.ehub.analytics;

public interface AnalyticsTracker {
  void trackScreen(String s);
  void setOptOut(boolean val);
  void logEvent(AnalyticsEvent analyticsEvent, String s, Long value);
}
