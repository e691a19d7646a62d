/*
 * Maps the current up-navigation target to an intent for the matching landing activity. Callers
 * set the static pointer before navigating up, and getUpIntent reads it on each call, so the last
 * value set decides where Up leads.
 */
package com.wellavel.ehub.util;

import android.content.Context;
import android.content.Intent;

import com.wellavel.ehub.activity.EmployeeLandingPageActivity;
import com.wellavel.ehub.activity.JobLandingPageActivity;
import com.wellavel.ehub.activity.MainLandingPageActivity;
import com.wellavel.ehub.activity.TimeAndAttendanceLandingPageActivity;

public class UpNavigationHelper {

    /**
     * Process-wide and mutable; starts at the main landing page until code changes it.
     */
    public static UpNavigationPointer upNavigationPointer = UpNavigationPointer.MainLandingPage;

    public static Intent getUpIntent(Context context) {
        Intent upIntent;
        switch (upNavigationPointer) {
            case MainLandingPage:
                upIntent = MainLandingPageActivity.getActivityIntent(context);
                break;
            case EmployeeLandingPage:
                upIntent = EmployeeLandingPageActivity.getActivityIntent(context);
                break;
            case JobLandingPage:
                upIntent = JobLandingPageActivity.getActivityIntent(context);
                break;
            case TimeAndAttendanceLandingPage:
                upIntent = TimeAndAttendanceLandingPageActivity.getActivityIntent(context);
                break;
            // Falls back to the main landing page intent.
            default:
                upIntent = MainLandingPageActivity.getActivityIntent(context);
                break;
        }
        return upIntent;
    }

    public enum UpNavigationPointer {
        MainLandingPage,
        EmployeeLandingPage,
        JobLandingPage,
        TimeAndAttendanceLandingPage
    }
}
