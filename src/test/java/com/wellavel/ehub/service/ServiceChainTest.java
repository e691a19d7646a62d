/*
 * Robolectric tests that send real requests from the app's models through ServiceHelper and
 * eHubService to a local HTTPS StubBackend. They check what the OnRequestFinishedListener
 * receives, what the backend logged, and what reached the content provider. Each test starts a new
 * backend serving files from its own temporary folder, points UserManager at it and registers the
 * listener. runStartedService does the system's part by creating the service the app started and
 * pumping the main looper until the listener fires. The hash-code test skips the network and posts
 * ResponseEvents on the bus itself.
 */
package com.wellavel.ehub.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.ComplianceCode;
import com.wellavel.ehub.model.AssetTrackingModel;
import com.wellavel.ehub.model.ComplianceModel;
import com.wellavel.ehub.model.DailyPayIntegrationModel;
import com.wellavel.ehub.processor.BaseProcessor;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AppData;
import com.wellavel.ehub.util.EntityMapper;
import com.wellavel.ehub.util.eHubApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.actions.ApiAction;
import bus.BusProvider;
import bus.ResponseEvent;
import stub.StubBackend;

/** A request through model, ServiceHelper, eHubService and the bus, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceChainTest.TestApp.class)
public class ServiceChainTest {
    /** The app as on a device, where FirebaseInitProvider runs before Application.onCreate. */
    public static class TestApp extends eHubApplication {
        @Override
        public void onCreate() {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "org.ehub1100.eh.ui.firebaseinitprovider");
            super.onCreate();
        }
    }

    /**
     * Each test gets its own folder, removed afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private StubBackend backend;
    private File data;
    /**
     * Each entry keeps requestId, resultCode, response and action; the listener's request argument
     * is dropped.
     */
    private final List<Object[]> finished = new ArrayList<>();
    private final OnRequestFinishedListener listener =
            (requestId, resultCode, response, request, action) -> finished.add(new Object[]{requestId, resultCode, response, action});

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        // Started here, not in @BeforeClass: Conscrypt is installed by now (BUILD.md, HTTPS).
        backend = StubBackend.start(0, data, new File(System.getProperty("stub.keystore")), "changeit");
        // The website is set as host and port only, with no scheme.
        UserManager.setWebsite("127.0.0.1:" + backend.port());
        UserManager.setToken("T1");
        // ServiceHelper is a single shared instance, so the listener must be removed in tearDown
        // or later tests would also record into this list.
        ServiceHelper.getInstance(RuntimeEnvironment.getApplication()).addOnRequestFinishedListener(listener);
    }

    @After
    public void tearDown() {
        ServiceHelper.getInstance(RuntimeEnvironment.getApplication()).removeOnRequestFinishedListener(listener);
        backend.stop();
    }

    /** Plays the system's part: runs the service the app started and waits for the listener. */
    private Object[] runStartedService(int requestId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // If the app started no service, there is no intent, and the getComponent call below ends
        // the test.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(eHubService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(eHubService.class, intent).create().startCommand(0, 1);
        // At most 1000 waits of 10 ms, about ten seconds; the main looper is run each time so
        // results posted to it reach the listener.
        for (int i = 0; i < 1000 && finished.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one request must finish, and it must be the one the model returned.
        assertEquals(1, finished.size());
        assertEquals(requestId, finished.get(0)[0]);
        return finished.get(0);
    }

    @Test
    public void answerReachesTheListenerAndTheServerGetsHeadersAndBody() throws Exception {
        // The backend answers GetAssetInfo from a file of that name in the data folder.
        Files.write(new File(data, "GetAssetInfo").toPath(), "{\"BarcodeId\":\"B-7\",\"Description\":\"Ladder\"}".getBytes(StandardCharsets.UTF_8));
        int requestId = new AssetTrackingModel(RuntimeEnvironment.getApplication()).getAssetInfo("B-7");

        Object[] done = runStartedService(requestId);
        assertEquals(ServiceHelper.SUCCESS_CODE, done[1]);
        assertEquals(200, ((Response) done[2]).getHttpStatusCode());
        assertEquals("{\"BarcodeId\":\"B-7\",\"Description\":\"Ladder\"}", ((Response) done[2]).getBody());
        assertEquals(ApiAction.ACTION_GET_ASSET_INFO, done[3]);

        String log = new String(Files.readAllBytes(new File(data, StubBackend.LOG_FILE).toPath()), StandardCharsets.UTF_8);
        // The log holds the request line, then one header per line, a blank line and the body; the
        // body sent holds only the barcode.
        assertTrue(log, log.startsWith("POST /services/ehubservicemanager.svc/json2/GetAssetInfo\n"));
        assertTrue(log, log.contains("Token: T1\n") && log.contains("Platform: Android\n"));
        assertTrue(log, log.contains("Useragent: org.ehub1100.eh.ui/4.65.0 (202134) (gzip)\n"));
        assertTrue(log, log.contains("\n\n{\"BarcodeId\":\"B-7\"}\n"));
    }

    @Test
    public void failedStatusReachesTheListenerAsAFailure() throws Exception {
        // No file is written for this method, and the backend answers with 404.
        int requestId = new DailyPayIntegrationModel(RuntimeEnvironment.getApplication()).getEmployeeEnrollmentStatus();

        Object[] done = runStartedService(requestId);
        assertEquals(ServiceHelper.ERROR_CODE, done[1]);
        assertEquals(404, ((Response) done[2]).getHttpStatusCode());
    }

    @Test
    public void brokenConnectionReachesTheListenerAsAFailure() throws Exception {
        // Stopping the backend first makes the connection fail; the chain still calls the
        // listener, reporting ERROR_CODE with status 500.
        backend.stop();
        int requestId = new DailyPayIntegrationModel(RuntimeEnvironment.getApplication()).getEmployeeEnrollmentStatus();

        Object[] done = runStartedService(requestId);
        assertEquals(ServiceHelper.ERROR_CODE, done[1]);
        assertEquals(500, ((Response) done[2]).getHttpStatusCode());
    }

    /** Records what it is given to parse. */
    public static class RecordingProcessor extends BaseProcessor {
        /**
         * Static because the chain is given only the class name, and synchronized because parsing
         * runs off the test thread.
         */
        static final List<String> parsed = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void parse(ApiAction action, Response response, Request request) {
            parsed.add(response.getBody());
        }
    }

    /**
     * Builds a GetUser request with hashing and caching on and posts a successful response
     * carrying the given hash straight onto the bus.
     */
    private void answer(String hash, String body) {
        Request request = new RequestBuilder().action(ApiAction.ACTION_GET_USER)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetUser")
                .processorClassName(RecordingProcessor.class.getName())
                .enableHashingAndCaching(RuntimeEnvironment.getApplication())
                .build();
        request.addDefaultHeaders();
        BusProvider.getBus().post(new ResponseEvent(ServiceHelper.SUCCESS_CODE,
                new Response(200, Collections.singletonMap(ServiceHelper.HASH_CODE_HEADER, hash), body), 1, request));
    }

    @Test
    public void unchangedHashCodeSkipsParsing() throws Exception {
        RecordingProcessor.parsed.clear();
        // The hash map is static and shared, so it is cleared to stop an earlier test's h1 from
        // counting as already seen.
        AppData.hashmapServiceCallHashCodes.clear();
        answer("h1", "first");
        answer("h1", "second");
        answer("h2", "third");
        // Parsing is asynchronous, so this waits until the last answer has been parsed.
        for (int i = 0; i < 1000 && !RecordingProcessor.parsed.contains("third"); i++) {
            Thread.sleep(10);
        }
        // The second answer repeats h1 and is not parsed, while the new h2 is; all three still
        // reach the listener.
        assertEquals(List.of("first", "third"), RecordingProcessor.parsed);
        assertEquals(3, finished.size());
    }

    @Test
    public void listResponseReachesTheProviderWithItsMappedColumns() throws Exception {
        // Two compliance records; the provider stores Description as complianceDescription.
        Files.write(new File(data, "GetComplianceCodes").toPath(), ("[{\"Description\":\"Forklift\",\"StatusDescription\":\"Current\",\"Score\":90,\"ComplianceStatus\":\"Issued\"},"
                + "{\"Description\":\"First aid\",\"StatusDescription\":\"Expired\",\"Score\":75,\"ComplianceStatus\":\"Revoked\"}]").getBytes(StandardCharsets.UTF_8));
        int requestId = new ComplianceModel(RuntimeEnvironment.getApplication()).getCompliance("1001");
        assertEquals(ServiceHelper.SUCCESS_CODE, runStartedService(requestId)[1]);

        List<ComplianceCode> rows = new ArrayList<>();
        // The rows are stored after the listener fires, so the provider is polled until both
        // appear.
        for (int i = 0; i < 1000 && rows.size() < 2; i++) {
            Thread.sleep(10);
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                    EHubContract.Compliance.CONTENT_URI, null, "employeeNumber = ?", new String[]{"1001"}, "complianceDescription")) {
                rows = EntityMapper.getAllEntities(cursor, ComplianceCode.class);
            }
        }
        assertEquals(2, rows.size());
        assertEquals("First aid", rows.get(0).getComplianceDescription());
        assertEquals("Expired", rows.get(0).getStatusDescription());
        assertEquals("Forklift", rows.get(1).getComplianceDescription());
    }
}
