package com.wellavel.ehub.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import org.ehub1100.eh.ui.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server for the newest app version after sign-in. When the server demands an upgrade
 * and this build is older, the user can only go to the store: the app closes and sign-in stops.
 */
public class ForceUpgradeHelper {

    /**
     * Told whether an upgrade is required; a failed check goes to the activity's ErrorListener
     * instead, so sign-in does not go on without an answer.
     */
    public interface ForceUpgradeListener {
        void onForceUpgradeChecked(boolean upgradeRequired);
    }

    /**
     * The activity is both an Activity and an ErrorListener, so a failed check goes straight to
     * it.
     */
    public static <A extends Activity & ErrorListener> void checkForForceUpgrade(final A activity,
                                                                              final ForceUpgradeListener listener) {
        TeamServiceClient.getInstance().getMobileVersion(new JsonObject(), new Callback<VersionInformation>() {
            @Override
            public void success(VersionInformation versionInformation, Response response) {
                // An installed version that cannot be read counts as 0.0.0. Then any forced server
                // version above zero, such as "1", requires an upgrade.
                boolean upgradeRequired = isUpgradeRequired(versionInformation, getInstalledVersion(activity));
                if (upgradeRequired) {
                    showUpgradeRequired(activity);
                }
                // The listener is called whether or not an upgrade is required. On failure it is
                // never called.
                listener.onForceUpgradeChecked(upgradeRequired);
            }

            @Override
            public void failure(RetrofitError error) {
                activity.onServiceFailure(error);
            }
        });
    }

    /**
     * True only when the server sets ForceUpgrade and its version is newer than the installed one.
     */
    static boolean isUpgradeRequired(VersionInformation latest, String installedVersion) {
        return latest != null && latest.isForceUpgrade()
                && compareVersions(latest.getVersionNumber(), installedVersion) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers, so "4.10.0" is newer than "4.9.2"; a
     * missing part counts as 0.
     */
    static int compareVersions(String first, String second) {
        // A null version has no parts, so null compares equal to "0" or "0.0".
        String[] a = first == null ? new String[0] : first.trim().split("\\.");
        String[] b = second == null ? new String[0] : second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Example: "4.10.0" against "4.9.2" gives 4 = 4, then 10 > 9, so the result is
            // positive.
            int difference = Long.compare(versionPart(a, i), versionPart(b, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        // Takes the first run of digits after any leading non-digits. "2-beta" gives 2, "rc3"
        // gives 3, and "beta" gives nothing, which counts as 0.
        String digits = parts[index].replaceAll("^\\D*(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static String getInstalledVersion(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void showUpgradeRequired(final Activity activity) {
        Alerts.displayAlertOneButton(activity, R.string.force_upgrade_title, R.string.force_upgrade_message,
                R.string.force_upgrade_button, () -> {
                    // Uses a market: link when ToolKit reports a store app, and the Play Store web
                    // page otherwise.
                    String store = ToolKit.hasAndroidMarketInstalled(activity)
                            ? "market://details?id=" : "https://play.google.com/store/apps/details?id=";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store + activity.getPackageName())));
                    // The activity finishes right after the store opens, so sign-in does not go
                    // on.
                    activity.finish();
                });
    }
}
