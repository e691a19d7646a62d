/*
 * Sends a user feedback or bug report to a feedback service, gathering device and session details
 * along the way. submitMobileIssue reads the OS version, carrier, device clock, model, connection
 * type and app version. It then adds these, along with the current user's name, type and website,
 * to a single request and passes that request to makeServiceCall.
 */
package com.wellavel.ehub.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import org.joda.time.DateTime;

import app.actions.ApiAction;

/**
 * Model for bug submission. Issues are sent to an external feedback service (the run's
 * ehub.feedback.url setting, if given, names another address for it).
 */
public class BugSubmissionModel extends BaseModel implements IBugSubmissionModel {
    public BugSubmissionModel(Context context) {
        super(context);
    }

    @Override
    public int submitMobileIssue( String type, String bugMessage, String email ) {
        String androidVersion = Build.VERSION.RELEASE;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephonyManager.getNetworkOperatorName();
        String deviceDate = DateTimeUtils.DeviceDateTime(mContext);
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // Stays empty when there is no active network. Otherwise it becomes wifi, or, for any
        // other network type, Cell followed by the carrier name in brackets; a mobile network
        // under carrier X gives Cell (X).
        String connectionType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            boolean isConnected = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            if (isConnected) {
                connectionType = "wifi";
            } else {
                connectionType = "Cell (" + carrier + ")";
            }
        }

        // This text is what gets sent if the package lookup throws, because the catch leaves
        // version unchanged.
        String version = "Error retrieving app version.";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // DateMS is the current time in milliseconds from Joda-Time. DeviceDescription joins
        // manufacturer, model and carrier, so maker M, model P and carrier C give M P (C).
        return makeServiceCall( new RequestBuilder()
                        .action(ApiAction.ACTION_SUBMIT_MOBILE_ISSUE)
                        .url(System.getProperty("ehub.feedback.url", "https://issue-collector.example/Feedback/Create"))
                        .addToBody("DateMS", String.valueOf(new DateTime().getMillis()))
                        .addToBody("FeedbackType", type)
                        .addToBody("FeedbackGroup", "General")
                        .addToBody("Feedback", bugMessage.trim())
                        .addToBody("UserName", UserManager.getUser().getUserName())
                        .addToBody("UserType", UserManager.getUser().getUserType().toString())
                        .addToBody("Email", email)
                        .addToBody("OS", "Android")
                        .addToBody("OSVersion", androidVersion)
                        .addToBody("DeviceDescription", manufacturer + " " + model + " (" + carrier + ")")
                        .addToBody("ConnectionType", connectionType)
                        .addToBody("DeviceDate", deviceDate)
                        .addToBody("Website", UserManager.getWebsite())
                        .addToBody("AppVersion", version)
                        .build()
        );


    }
}
