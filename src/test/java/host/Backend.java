package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.wellavel.ehub.service.eHubService;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.User;
import com.wellavel.ehub.user.UserManager;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stub.StubBackend;

/**
 * The host's side of a test: the backend's stand-in on 127.0.0.1 answering from a fresh data folder,
 * the website the user would type and the feedback collector's address (ehub.feedback.url) pointing at it, and the system's part of running the service the app
 * starts. Use as a JUnit @Rule; start it in the test (after Robolectric installed Conscrypt).
 */
public class Backend extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    private StubBackend server;
    private File data;

    @Override
    protected void before() throws Throwable {
        folder.create();
        data = folder.newFolder("data");
        server = StubBackend.start(0, data, new File(System.getProperty("stub.keystore")), "changeit");
        UserManager.setWebsite(website());
        // As on a device, the app's process is named after its package (WorkManager runs work only there).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        // The device's network reaches the internet (validated), as a phone's does when the backend answers.
        android.net.ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        System.setProperty("ehub.feedback.url", "https://" + website() + "/Feedback/Create");
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    /** What the user types as the website. */
    public String website() {
        return "127.0.0.1:" + server.port();
    }

    public File dataFolder() {
        return data;
    }

    /** The stand-in answers the method (e.g. "GetPaychecks") with this body from now on. */
    public Backend answer(String method, String body) throws IOException {
        Files.write(new File(data, method).toPath(), body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Every request the stand-in got so far: method, path, headers and body of each. */
    public String requests() throws IOException {
        File log = new File(data, StubBackend.LOG_FILE);
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    public void stop() {
        server.stop();
    }

    /** What a finished sign-in leaves behind: token, server version and the user from GetUser's JSON. */
    public User signIn(String userJson, String serviceVersion) {
        Application app = RuntimeEnvironment.getApplication();
        UserManager.setToken("T1");
        SharedData.setString(app, SharedPreferenceFlag.SERVICE_VERSION, serviceVersion);
        User user = new Gson().fromJson(userJson, User.class);
        UserManager.setUser(user);
        SharedData.setIsLoggedIn(app, true);
        return user;
    }

    /**
     * Plays the system's part until done() holds (10 s at most): runs each eHubService start the app
     * asked for and lets the main looper run what the workers posted back.
     */
    public boolean runServicesUntil(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1000; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (eHubService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(eHubService.class, intent).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
