/*
 * Reports whether Google Play services can be used on the device, returning true only for
 * ConnectionResult.SUCCESS.
 */
package com.wellavel.ehub.push;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesChecker
{
    public boolean checkPlayServices(Activity activity)
    {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            // In both branches the method returns false: resolvable errors show the library's
            // error dialog over the activity, and the others are only logged.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode))
            {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 9000, null).show();
            }
            else
            {
                Log.i(getClass().getSimpleName(), "This device does not support google play services.");
            }
            return false;
        }
        return true;
    }
}
