/*
 * Stand-in for Google Analytics' logger (see GoogleAnalytics.java): keeps the level only.
 */
package com.google.android.gms.analytics;

public class Logger {
    private int mLogLevel;

    public void setLogLevel(int level) {
        mLogLevel = level;
    }
}
