/*
 * Stand-in for Google Analytics' tracker (see GoogleAnalytics.java): keeps the screen name and the
 * hits it is given in memory, sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String mScreenName;
    private final List<Map<String, String>> mHits = new ArrayList<>();

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (mScreenName != null) {
            copy.put("&cd", mScreenName);
        }
        mHits.add(copy);
    }
}
