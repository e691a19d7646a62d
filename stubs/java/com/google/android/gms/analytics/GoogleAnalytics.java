/*
 * Stand-in for Google Analytics (play-services-analytics, not served by Maven Central): only the
 * members the app's analytics/GoogleAnalyticsTracker calls. It sends nothing anywhere; hits are
 * written to the local log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    /**
     * The context is ignored here, but the library builds its instance from it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource is not read: the stand-in has nowhere to send hits.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
