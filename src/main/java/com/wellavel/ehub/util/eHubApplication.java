/*
 * Application class that stores its own context statically, builds the dependency injection
 * component, turns on crash collection and starts the push client at creation. Activity lifecycle
 * callbacks keep an idle tracker running while a non-login activity is resumed, and an idle
 * timeout opens the passcode screen. It also supplies the WorkManager configuration, with logging
 * from debug level upward.
 */
package com.wellavel.ehub.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wellavel.ehub.di.ApplicationComponent;
import com.wellavel.ehub.di.ApplicationModule;
import com.wellavel.ehub.di.DaggerApplicationComponent;
import com.wellavel.ehub.push.PushClient;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserInteractionTracker;

public class eHubApplication extends MultiDexApplication implements Configuration.Provider {

    private TimeoutCallbacks timeoutCallbacks;
    private ApplicationComponent mApplicationComponent;
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    /**
     * Shared tracker, replaced on each activity start and on a resume when it has already run.
     */
    public static UserInteractionTracker userInteractionTracker;

    public static Context getContext() {
        return sContext;
    }

    private void initializeInjector() {
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(Log.DEBUG)
                .build();
    }

    public class TimeoutCallbacks implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        @Override public void onActivityStopped(Activity activity) {}
        @Override public void onActivityStarted(final Activity activity) {
            // A new tracker on every start, bound to the started activity so an idle timeout opens
            // the passcode screen from it.
            userInteractionTracker = newTracker(activity);
        }
        private UserInteractionTracker newTracker(final Activity activity) {
            return new UserInteractionTracker(new UserInteractionTracker.UserInteractionTrackerListener() {
                @Override
                public void onUserIdle() {
                    // The interval is in milliseconds and divided by 1000 for the log, so 300000
                    // prints 300 seconds.
                    Log.d(getClass().getSimpleName(), "User idle timeout " + AppData.SESSIONTIMEOUT_INTERVAL / 1000 + " seconds.");
                    startPasscode(activity);
                }
            });
        }
        @Override public void onActivityResumed(final Activity activity) {
            // While the app is set to relaunch with the passcode, the tracker is stopped and no
            // new one is started.
            if(SharedData.getRelaunchWithPasscode(activity)){
                userInteractionTracker.stopThread();
            }
            else if(! activity.getClass().getName().contains("Login")) {
                /* The interaction tracker is not started on login screens. */
                try {
                    // A tracker that already started, for example on a second resume without a new
                    // start, is stopped and replaced because it cannot be started again.
                    if (userInteractionTracker.getState() != Thread.State.NEW) {
                        userInteractionTracker.stopThread();
                        userInteractionTracker = newTracker(activity);
                    }
                    // A Thread can be started only once, so this relies on the check above leaving
                    // a tracker in state NEW.
                    userInteractionTracker.start();
                }
                catch(IllegalThreadStateException e) {
                    // A start that still fails is only logged, and the activity carries on without
                    // idle tracking.
                    e.printStackTrace();
                }
            }
        }
        @Override public void onActivityPaused(Activity activity) {
            // Stopped on every pause; the next resume replaces and starts it again.
            userInteractionTracker.stopThread();
        }
        @Override public void onActivityDestroyed(Activity activity) {}
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }

    public static void startPasscode(Context context) {
        // Returns when the passcode screen is already marked as showing, so repeated timeouts open
        // it once.
        if (SharedData.getShowingPasscodeActivity(context))
            return;
        SharedData.setShowingPasscodeActivity(context, true);
        // Display the Passcode activity.
        Intent myIntent = new Intent("org.ehub1100.eh.ui.ACTION_SHOW_LOGIN")
                .putExtra("doFinish", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setPackage("org.ehub1100.eh.ui");
        context.startActivity(myIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        sContext = this;
        timeoutCallbacks = new TimeoutCallbacks();
        // Registered before any activity can start, so the first start already creates a tracker.
        registerActivityLifecycleCallbacks(timeoutCallbacks);
        // The component is built here, so getApplicationComponent returns null before onCreate has
        // run.
        initializeInjector();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        PushClient pushClient = new PushClient();
        pushClient.init(this);
        pushClient.start();
    }
}
