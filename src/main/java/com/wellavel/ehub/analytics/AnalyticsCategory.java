/*
 * Groups analytics events; each constant carries the lowercase category string trackers send.
 */
package com.wellavel.ehub.analytics;

public enum  AnalyticsCategory {
  USER_ACTION("user_action"),
  USER_STAT("user_stat"),
  APP_STAT("app_stat"),
  APP_ACTION("app_action"),
  LIST_RECORD_COUNT("list_record_count");

  public String name;
  AnalyticsCategory(String name) {
    this.name = name;
  }
}
