/*
 * Stand-in for Google Analytics' tracker (play-services-analytics is not served): keeps the screen
 * name and writes each hit to the local log instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        Log.println(analytics.getLogger().getAndroidPriority(), "GAv4", (analytics.isDryRunEnabled() ? "dry run " : "") + hit);
    }
}
