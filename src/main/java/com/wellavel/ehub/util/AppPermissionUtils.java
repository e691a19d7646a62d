/*
 * Checks a runtime permission for an activity and, when the permission is missing, starts the
 * system request, first showing a snackbar rationale when Android asks for one. The answer arrives
 * later through the activity's permission-result callback with the given request code, so a false
 * return only means "not granted yet".
 */
package com.wellavel.ehub.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import org.ehub1100.eh.ui.R;

public class AppPermissionUtils {
    /**
     * Request codes come back in onRequestPermissionsResult, and their distinct values let the
     * activity tell which request was answered.
     */
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_CODE = 1;
    public static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 11;
    public static final int WRITE_EXTERNAL_STORAGE = 12;

    public static boolean CheckPermissions(final Activity activity, final String manifestPermission,
                                           final int requestCode, int messageRes)
    {
        boolean hasPermission = false;
        int permissionCheck = ContextCompat.checkSelfPermission(activity, manifestPermission);

        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            permissionCheck = ContextCompat.checkSelfPermission(activity, manifestPermission);
            hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            // True when the user has denied this permission before without choosing not to be
            // asked again.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, manifestPermission);
            if (showRationale)
            {
                // The indefinite snackbar stays until it is acted on, and only its OK action fires
                // the request.
                Snackbar snackBar = Snackbar.make(activity.findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(activity, new String[]{manifestPermission}, requestCode);
                        }
                    });
                snackBar.show();
            }
            else
            {
                ActivityCompat.requestPermissions(activity, new String[]{manifestPermission}, requestCode);
            }
        }

        return hasPermission;
    }
}
