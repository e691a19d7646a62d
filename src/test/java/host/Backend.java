package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.wellavel.ehub.database.PaycheckStore;
import com.wellavel.ehub.service.ServiceHelper;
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
    private int started;
    private int answered;
    /** Hears each request's end on the app's bus, so after() can wait for the ones still under way. */
    public final class Answers {
        @com.squareup.otto.Subscribe
        public void answered(bus.ResponseEvent event) {
            answered++;
        }
    }
    private final Answers answers = new Answers();
    private java.util.concurrent.CountDownLatch stored = new java.util.concurrent.CountDownLatch(0);
    private int heldRounds;
    private int heldCalm;
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    @Override
    protected void before() throws Throwable {
        freshProcess();
        bus.BusProvider.getBus().register(answers);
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
        try {
            releaseStoring();
            closeScreens();
            // What the test set going ends here, not in the next test: the requests under way are
            // answered and their replies stored before the stand-in stops.
            quiet();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            bus.BusProvider.getBus().unregister(answers);
            // FileProvider keeps each authority's folders in a static; the next test's app has its own folders.
            try {
                ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            server.stop();
            folder.delete();
        }
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's own statics: this empties
     * what a new process would start without (ServiceHelper's listeners, requests and shown-alert
     * flags, the paycheck and team-time caches), so no screen of an earlier test hears this test's replies.
     */
    private static void freshProcess() throws ReflectiveOperationException {
        ServiceHelper helper = helper();
        ((java.util.List<?>) field(ServiceHelper.class, "mListenerList").get(helper)).clear();
        ((android.util.SparseArray<?>) field(ServiceHelper.class, "mRequestSparseArray").get(helper)).clear();
        field(ServiceHelper.class, "mProcessingErrorDisplayed").set(helper, false);
        field(ServiceHelper.class, "mNetworkErrorDisplayedFlag").set(null, false);
        PaycheckStore.getInstance().clear();
        com.wellavel.ehub.database.TeamTimeStatusStore.getInstance().setStatuses(new java.util.LinkedHashMap<>());
    }

    /** The app's one ServiceHelper, read without getInstance (which would also set its context). */
    private static ServiceHelper helper() throws ReflectiveOperationException {
        ServiceHelper helper = (ServiceHelper) field(ServiceHelper.class, "sServiceHelper").get(null);
        return helper != null ? helper : ServiceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    private static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Starts the activity as the system does; closeScreens (at the latest after the test) closes it, newest first.
     * The replies to what it asks for are stored once its loaders have first read (holdStoring).
     */
    public <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        holdStoring();
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** A configuration change such as a rotation: the screen open() started is made again from its saved state. */
    @SuppressWarnings("unchecked")
    public <T extends android.app.Activity> T recreate(T activity) {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not opened here: " + activity);
    }

    /** Closes the screens open() started, so none keeps listening to later requests. */
    public void closeScreens() {
        opened.forEach(org.robolectric.android.controller.ActivityController::close);
        opened.clear();
    }

    /** A user's tap: only a view that shows on the screen can be tapped. */
    public static void tap(android.view.View view) {
        if (!view.isShown()) {
            throw new AssertionError("not shown, so not tappable: " + view);
        }
        view.performClick();
    }

    /**
     * A user's tap on a menu item: only an item that a shown action bar of the screen holds visible, as
     * a button or in its overflow (an item of a submenu: where the submenu's item is visible too).
     */
    public static void tapMenu(android.app.Activity activity, int id) {
        android.view.Menu holder = menuShowing(activity, id);
        if (holder == null) {
            throw new AssertionError("not in a shown action bar, so not tappable: " + activity.getResources().getResourceEntryName(id));
        }
        holder.performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu (the action bar's or a submenu of it) that shows this item to the user, or null. */
    public static android.view.Menu menuShowing(android.app.Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.appcompat.widget.ActionMenuView bar : actionBars(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            android.view.Menu menu = bar.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                android.view.MenuItem item = menu.getItem(i);
                android.view.Menu holder = item.getItemId() == id ? menu : item.hasSubMenu() ? item.getSubMenu() : null;
                android.view.MenuItem shown = holder == null ? null : holder.findItem(id);
                if (item.isVisible() && shown != null && shown.isVisible()) {
                    return holder;
                }
            }
        }
        return null;
    }

    private static java.util.List<androidx.appcompat.widget.ActionMenuView> actionBars(android.view.View view, java.util.List<androidx.appcompat.widget.ActionMenuView> bars) {
        if (view instanceof androidx.appcompat.widget.ActionMenuView && view.isShown()) {
            bars.add((androidx.appcompat.widget.ActionMenuView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                actionBars(((android.view.ViewGroup) view).getChildAt(i), bars);
            }
        }
        return bars;
    }

    /** What the user types as the website. */
    public String website() {
        return "127.0.0.1:" + server.port();
    }

    public File dataFolder() {
        return data;
    }

    /**
     * The stand-in answers the method (e.g. "GetPaychecks") with this body from now on; a download
     * handler's file under the name it sends ("FileDownloadHandler.ashx/plan.pdf").
     */
    public Backend answer(String method, String body) throws IOException {
        File file = new File(data, method);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The downloads list's entry of a saved file: its title, type and length, or "" where the list has none. */
    public static String downloadEntry(File file) {
        org.robolectric.shadows.ShadowDownloadManager list = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class));
        for (long id = 0; id < list.getCompletedDownloadsCount(); id++) {
            org.robolectric.shadows.ShadowDownloadManager.CompletedDownload entry = list.getCompletedDownload(id);
            if (entry.getPath().equals(file.getPath())) {
                return entry.getTitle() + " " + entry.getMimeType() + " " + entry.getLength();
            }
        }
        return "";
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

    /** Runs the services until every request the app started is answered and no new one starts for a while (10 s at most). */
    public boolean quiet() throws InterruptedException {
        int[] calm = {0};
        java.util.concurrent.Future<?>[] parsed = {null};
        return runServicesUntil(() -> {
            // Replies are parsed on ServiceHelper's one worker: a no-op it has run means the replies before it are stored.
            boolean idle = answered >= started && (parsed[0] == null || parsed[0].isDone());
            parsed[0] = processor().submit(() -> { });
            calm[0] = idle ? calm[0] + 1 : 0;
            return calm[0] > 30;
        });
    }

    /**
     * Keeps ServiceHelper's parse worker waiting, as on a slow device: replies are answered but stored
     * only once every request is answered and the screens have settled for a while (runServicesUntil
     * releases it). A list's loader listens for changes only after its query, so a reply stored during
     * that query would be missed and the list stay without it; held, the loaders read first and reload
     * when the replies are stored. open() holds them for a new screen; a test holds them itself before
     * a tap that shows a list in place.
     */
    public void holdStoring() {
        if (stored.getCount() > 0) {
            return;
        }
        heldRounds = 0;
        heldCalm = 0;
        java.util.concurrent.CountDownLatch latch = stored = new java.util.concurrent.CountDownLatch(1);
        processor().submit(() -> {
            latch.await();
            return null;
        });
    }

    private void releaseStoring() {
        stored.countDown();
    }

    private static java.util.concurrent.ExecutorService processor() {
        try {
            return (java.util.concurrent.ExecutorService) field(ServiceHelper.class, "mProcessorExecutor").get(helper());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plays the system's part until done() holds (10 s at most), storing held replies first: runs each
     * eHubService start the app asked for and lets the main looper run what the workers posted back.
     */
    public boolean runServicesUntil(BooleanSupplier done) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 1000; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (eHubService.class.getName().equals(intent.getComponent().getClassName())) {
                    Robolectric.buildService(eHubService.class, intent).create().startCommand(0, 1);
                    started++;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (stored.getCount() > 0) {
                heldCalm = answered >= started ? heldCalm + 1 : 0;
                if (heldCalm > 30 || ++heldRounds > 300) {
                    releaseStoring();
                }
            } else if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
