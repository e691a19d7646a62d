package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the device's web browser, for a sign-in that leaves the app (SSO): install() puts a
 * browser on the device (a signed package whose activity views http and https links, which is what
 * AppAuth looks for), and open(intent) does what the browser does with the sign-in page the intent
 * shows: loads it and hands back the address the page sends the user on to (its redirect).
 */
public final class DeviceBrowser {
    private static final String PACKAGE = "device.browser";

    private DeviceBrowser() {
    }

    public static void install() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // The package gets a signature, so it is installed as the signed browser the class
        // describes.
        info.signatures = new Signature[]{new Signature("0b0e")};
        packages.installPackage(info);
        ComponentName view = new ComponentName(PACKAGE, PACKAGE + ".View");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        // The activity is registered first, so the intent filter below is attached to a known
        // component.
        packages.addActivityIfNotPresent(view);
        packages.addIntentFilterForActivity(view, links);
    }

    /** Loads the page the browser was asked to show and returns where it redirects, or null. */
    public static Uri open(Intent intent) throws IOException {
        // Only http and https addresses can be loaded here; any other scheme makes the cast fail.
        HttpURLConnection page = (HttpURLConnection) new URL(intent.getData().toString()).openConnection();
        // The redirect is reported, not followed, because following it would load the target page
        // instead of returning its address.
        page.setInstanceFollowRedirects(false);
        try {
            String location = page.getHeaderField("Location");
            return location == null ? null : Uri.parse(location);
        } finally {
            page.disconnect();
        }
    }
}
