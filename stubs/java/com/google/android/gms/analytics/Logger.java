/*
 * Stand-in for Google Analytics' logger (play-services-analytics is not served): holds the log
 * level the stand-in tracker writes its hits at.
 */
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Upstream, Logger is an interface.
 */
public class Logger {

    private int logLevel = 2;

    /**
     * 0 verbose, 1 info, 2 warning, 3 error.
     */
    public void setLogLevel(int level) {
        logLevel = level;
    }

    int getAndroidPriority() {
        return logLevel <= 0 ? Log.VERBOSE : logLevel == 1 ? Log.INFO : logLevel == 2 ? Log.WARN : Log.ERROR;
    }
}
