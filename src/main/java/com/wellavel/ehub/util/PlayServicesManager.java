package com.wellavel.ehub.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;
import com.wellavel.ehub.fragment.PlayServicesErrorDialogFragment;

/**
 * Requests one-time locations and passes them to the hosting activity.
 */
public class PlayServicesManager implements com.google.android.gms.location.LocationListener {
    private Activity mActivity;

    //policy to use for accessing location services
    private CurrentLocationRequest mLocationRequest;

    //reference to the client object
    private FusedLocationProviderClient mLocationClient;

    //reference to the LocationListener typecasted access to the activity
    private LocationListener mLocationListener;

    /**
     * constructor for this instance of the class
     * @param activity the activity, which must implement LocationListener
     */
    public PlayServicesManager(Activity activity) {
        mActivity = activity;

        try{
            // The activity must implement LocationListener; otherwise construction fails with a
            // descriptive ClassCastException.
            mLocationListener = (LocationListener) mActivity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement LocationListener");
        }
    }

    /**
     * instantiate a new location client
     */
    private FusedLocationProviderClient getLocationClient() {
        if (null == mLocationClient) {
            // The client is created lazily once and reused.
            mLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);
        }

        return mLocationClient;
    }

    private CurrentLocationRequest getNewCurrentLocationRequest() {
        CurrentLocationRequest.Builder builder = new CurrentLocationRequest.Builder()
                .setPriority(Priority.PRIORITY_HIGH_ACCURACY);
        return builder.build();
    }


    /**
     * Either coarse or fine permission is enough; with neither, the request is silently skipped.
     */
    @SuppressLint("MissingPermission")
    public void GetNewLocationRequest() {

        // attempt to perform a one-time location request.
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(mActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // check to see if google services is even enabled on the device.
            if (servicesConnected()) {
                // One-time high-accuracy fix with no cancellation token; only success is handled,
                // so failures produce no callback.
                Task<Location> info = getLocationClient().getCurrentLocation(getNewCurrentLocationRequest(), null);

                info.addOnSuccessListener((Location address) -> {
                    // The location may be null when no fix is available, and is passed on as is.
                    mLocationListener.onLocationChanged(address);
                });
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocationListener.onLocationChanged(location);
    }

    public boolean servicesConnected() {
        //Google play services available for use?
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);

        //if it's not available, what should we do?
        if (status == ConnectionResult.SUCCESS) {
            //it's good to go... proceed...
            return true;
        } else {
            //Google play services not connected.  Do we need to show an error dialog?
            //First, we'll attempt to get the erroe dialog associated with the
            //error code.
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, mActivity, 0);
            //if a dialog was returned by Google play services, then display the diaglog.
            if (errorDialog != null) {
                // Shows the Play Services error dialog when one exists; false is still returned.
                PlayServicesErrorDialogFragment errorDialogFragment = new PlayServicesErrorDialogFragment();
                errorDialogFragment.setDialog(errorDialog);
                errorDialogFragment.show(mActivity.getFragmentManager(), "ErrorDialog");
            }
            //end if
        }
        //end if

        return false;
    }
}
