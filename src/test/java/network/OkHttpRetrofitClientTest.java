/*
 * Each test starts a loopback HTTP server that records every request and replies with the status
 * and JSON body the test chose. It then builds a Retrofit TeamService over OkHttpRetrofitClient
 * and calls canUserChangePassword asynchronously. The helper waits until the callback stores a
 * result. One test checks the Boolean that is read back and the recorded request. The other checks
 * that an error status reaches failure carrying that status.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.wellavel.ehub.login.TeamService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Retrofit TeamService calls go through OkHttpRetrofitClient to a server on 127.0.0.1. The
 * transport needs no app start, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpRetrofitClientTest {

    private HttpServer server;
    /**
     * Holds one line per request, as "METHOD path Token=value body". The server thread appends to
     * it, and the tests read it only after the callback has fired.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Each test sets status and answer before calling the helper, because the handler reads both
     * for every request.
     */
    private int status;
    private String answer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the helper reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                // getPath drops any query string. A request with no Token header would be recorded
                // as Token=null.
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " Token="
                        + exchange.getRequestHeaders().getFirst("Token") + " " + body.toString(StandardCharsets.UTF_8));
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length is declared so the client reads a fixed-length body.
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object canUserChangePassword() throws InterruptedException {
        // The endpoint carries the path prefix, and Retrofit appends the relative path declared on
        // TeamService.
        TeamService service = new RestAdapter.Builder()
                .setEndpoint("http://127.0.0.1:" + server.getAddress().getPort() + "/services/ehubservicemanager.svc/json2")
                .setRequestInterceptor(request -> request.addHeader("Token", "T1"))
                .setClient(new OkHttpRetrofitClient(new OkHttpClient()))
                .build().create(TeamService.class);
        JsonObject json = new JsonObject();
        json.addProperty("mappingKey", "site");
        json.addProperty("userID", "1001");
        // A one-element array is used because the anonymous callback can only write through an
        // effectively final local.
        final Object[] result = new Object[1];
        service.canUserChangePassword(json, new Callback<Boolean>() {
            @Override
            public void success(Boolean canChange, Response response) {
                result[0] = canChange;
            }

            @Override
            public void failure(RetrofitError error) {
                result[0] = error;
            }
        });
        // Retrofit posts the callback to the main looper, which Robolectric runs only when it is
        // idled here. The loop waits up to 500 × 10 ms, about five seconds. On timeout it returns
        // null, and the assertions then fail.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void sendsHeadersAndJsonBodyAndReadsTheAnswer() throws Exception {
        status = 200;
        answer = "true";

        assertEquals(Boolean.TRUE, canUserChangePassword());
        // Gson writes properties in the order they were added, so the body matches mappingKey
        // first, then userID.
        assertEquals("POST /services/ehubservicemanager.svc/json2/CanUserChangePassword Token=T1 "
                + "{\"mappingKey\":\"site\",\"userID\":\"1001\"}", seen.get(0));
    }

    @Test
    public void anErrorStatusReachesTheFailureWithItsCode() throws Exception {
        status = 503;
        // The body is valid JSON, but status 503 still sends the call to failure. getResponse then
        // carries that status.
        answer = "\"down\"";

        Object result = canUserChangePassword();

        assertTrue(result instanceof RetrofitError);
        assertEquals(503, ((RetrofitError) result).getResponse().getStatus());
    }
}
