package host;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the device's Play Services location (shadows registered in robolectric.properties):
 * Play Services count as present, and the fused provider answers a current-location request with the
 * GPS provider's last fix of the system LocationManager, which a run sets through Robolectric's
 * ShadowLocationManager (simulateLocation); no fix set gives null, as a device without one does.
 */
public class DeviceLocation {
    private DeviceLocation() {
    }

    @Implements(value = GooglePlayServicesUtil.class, isInAndroidSdk = false)
    public static class PlayServices {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            // Success makes the app go on to the fused provider below, as on a device with Play
            // Services.
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class FusedProvider {
        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            LocationManager system = activity.getSystemService(LocationManager.class);
            // A dynamic proxy can stand in here because FusedLocationProviderClient is an
            // interface. Only the two location reads are answered; any other call throws with the
            // method's name, so a new use by the app fails where it can be seen.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(DeviceLocation.class.getClassLoader(),
                    new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getCurrentLocation") || method.getName().equals("getLastLocation")) {
                            // The fix is read when the location is asked for, not when the client
                            // is made, so a fix set after this still counts. The task is already
                            // complete.
                            return Tasks.forResult(system.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                        }
                        throw new UnsupportedOperationException(method.getName());
                    });
        }
    }
}
