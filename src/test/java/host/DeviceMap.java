package host;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the Maps library's renderer and the device's geocoder (shadows registered in
 * robolectric.properties): a MapView hands its ready callback, on the main thread, a GoogleMap that keeps
 * the markers put on it (their options) and its camera position, which a test reads from the view's
 * shadow (Shadow.extract(mapView)); the geocoder answers an address with the coordinates a run sets with
 * place(address, latitude, longitude); an address with none set has no match. (Robolectric's own geocoder
 * shadow answers only the listener form of getFromLocationName, from a list set on each Geocoder instance.)
 */
public class DeviceMap {
    /**
     * Keyed weakly by Application, so a finished test's places can be collected and never reach
     * the next test. All access holds the DeviceMap class lock.
     */
    private static final Map<Application, Map<String, LatLng>> PLACES = new WeakHashMap<>();

    private DeviceMap() {
    }

    /** Where the geocoder finds the address in this run (each test has its own Application, so its own places). */
    public static synchronized void place(String address, double latitude, double longitude) {
        // Placing the same address again replaces its coordinates.
        PLACES.computeIfAbsent(RuntimeEnvironment.getApplication(), app -> new HashMap<>()).put(address, new LatLng(latitude, longitude));
    }

    @Implements(value = MapsInitializer.class, isInAndroidSdk = false)
    public static class Initializer {
        @Implementation
        protected static int initialize(Context context) {
            // 0 is ConnectionResult.SUCCESS, so map setup goes ahead without a real renderer.
            return 0;
        }
    }

    @Implements(value = CameraUpdateFactory.class, isInAndroidSdk = false)
    public static class Camera {
        @Implementation
        protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
            // The factory's own code is replaced, so a CameraUpdate is built through its
            // non-public constructor around a wrapped CameraPosition, which moveCamera unwraps
            // below. For example, (52.0, 4.0) at zoom 15 becomes a camera with that target and
            // zoom 15.
            return ReflectionHelpers.callConstructor(CameraUpdate.class, ReflectionHelpers.ClassParameter.from(
                    IObjectWrapper.class, ObjectWrapper.wrap(CameraPosition.fromLatLngZoom(latLng, zoom))));
        }
    }

    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class View extends ShadowViewGroup {
        public final List<MarkerOptions> markers = new ArrayList<>();
        public CameraPosition camera;
        /**
         * The map's delegate answers only the calls below; any other throws with the method's
         * name.
         */
        private final GoogleMap map = new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(DeviceMap.class.getClassLoader(),
                new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addMarker":
                            markers.add((MarkerOptions) args[0]);
                            return null;
                        case "moveCamera":
                            camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                            return null;
                        case "getCameraPosition":
                            // Null until the app first moves the camera.
                            return camera;
                        case "getUiSettings":
                            return Proxy.newProxyInstance(DeviceMap.class.getClassLoader(),
                                    new Class<?>[]{IUiSettingsDelegate.class}, (settings, setter, values) -> null);
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                }));

        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            // The callback is posted, not called inline, as the real map is ready later, so a test
            // has to idle the main looper before the map is used.
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
        }

        /**
         * Lifecycle calls passed on by the host do nothing, as there is no renderer to start, save
         * or stop.
         */
        @Implementation
        protected void onCreate(Bundle savedInstanceState) {
        }

        @Implementation
        protected void onResume() {
        }

        @Implementation
        protected void onPause() {
        }

        @Implementation
        protected void onDestroy() {
        }

        @Implementation
        protected void onSaveInstanceState(Bundle outState) {
        }

        @Implementation
        protected void onLowMemory() {
        }
    }

    @Implements(value = Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            LatLng found;
            // The address as the app joins it may end in a space, which a geocoder ignores.
            synchronized (DeviceMap.class) {
                // Only the lookup is trimmed, so an address placed with a trailing space never
                // matches.
                found = PLACES.getOrDefault(RuntimeEnvironment.getApplication(), Collections.emptyMap()).get(locationName.trim());
            }
            if (found == null) {
                // No match is an empty list, not null, as the real geocoder gives it.
                return new ArrayList<>();
            }
            Address address = new Address(Locale.getDefault());
            address.setLatitude(found.latitude);
            address.setLongitude(found.longitude);
            // maxResults is ignored; there is at most one result. The list is mutable.
            return new ArrayList<>(Collections.singletonList(address));
        }
    }
}
