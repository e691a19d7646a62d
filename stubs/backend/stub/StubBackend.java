/*
 * StubBackend: a plain stand-in for the app's backend server, for runs and tests on this machine.
 * It serves HTTPS on 127.0.0.1 and answers every method under the app's roots from files in a data
 * folder: the file named like the method is sent back as it is with status 200, a method with no
 * file gets 404. Where that name is a folder, the file in it is sent, named in Content-Disposition
 * as a download handler names the file it sends. GET json2/Logout gets 405 (the app's site check), stream/UploadFile answers
 * <Id>N</Id> with N counting up (an upload with no bytes is refused with 400). Every request
 * (method, path, headers, body) is appended to requests.log in the data folder. It holds no answers of its own. Paths with /oauth2/ are the
 * SSO identity provider's (authorization code flow): .../authorize sends the browser back to the
 * redirect_uri with a one-time code and the state, .../token trades such a code for an access token.
 *
 * Run:   java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED stubs/backend/stub/StubBackend.java PORT DATA_DIR [KEYSTORE.p12 [PASSWORD]]
 * Tests: StubBackend server = StubBackend.start(0, dataDir, keystore, password); ... server.stop();
 * JDK only (com.sun.net.httpserver).
 */
package stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubBackend {
    public static final String LOG_FILE = "requests.log";

    private static final String[] METHOD_ROOTS = {
            "/services/ehubservicemanager.svc/json2/", "/stream/", "/TeamTime/json/"};
    private static final String[] HANDLERS = {
            "/services/AttachmentHandler.ashx", "/services/FileDownloadHandler.ashx", "/Feedback/Create"};

    private final HttpsServer server;
    private final File dataDir;
    private final AtomicInteger uploadId = new AtomicInteger();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubBackend(HttpsServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the key in the PKCS12 keystore. */
    public static StubBackend start(int port, File dataDir, File keystore, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        StubBackend backend = new StubBackend(server, dataDir);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            log(exchange, body);
            String path = exchange.getRequestURI().getPath();
            String method = methodName(path);
            if (path.contains("/oauth2/")) {
                identityProvider(exchange, path, new String(body, StandardCharsets.UTF_8));
            } else if (method == null) {
                send(exchange, 404, new byte[0]);
            } else if (path.contains("/json2/") && method.equals("Logout") && exchange.getRequestMethod().equals("GET")) {
                send(exchange, 405, new byte[0]);
            } else if (path.contains("/stream/") && method.equals("UploadFile") && body.length == 0) {
                send(exchange, 400, new byte[0]);
            } else if (path.contains("/stream/") && method.equals("UploadFile")) {
                send(exchange, 200, ("<Id>" + uploadId.incrementAndGet() + "</Id>").getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(dataDir, method);
                File[] named = file.listFiles(File::isFile);
                if (named != null && named.length > 0) {
                    file = named[0];
                    setHeaderAsNamed(exchange, "Content-Disposition", "attachment; filename=" + file.getName());
                }
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The SSO identity provider: a code for the client at authorize, an access token for that code at token. */
    private void identityProvider(HttpExchange exchange, String path, String form) throws IOException {
        if (path.endsWith("/authorize")) {
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            String code = Long.toHexString(random.nextLong());
            codes.put(code, String.valueOf(query.get("client_id")));
            exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code
                    + "&state=" + URLEncoder.encode(String.valueOf(query.get("state")), StandardCharsets.UTF_8));
            send(exchange, 302, new byte[0]);
        } else if (path.endsWith("/token")) {
            Map<String, String> params = parameters(form);
            String client = params.get("code") == null ? null : codes.remove(params.get("code"));
            if (client != null && client.equals(params.get("client_id"))) {
                send(exchange, 200, ("{\"access_token\":\"" + Long.toHexString(random.nextLong())
                        + "\",\"token_type\":\"Bearer\",\"expires_in\":3600}").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 400, "{\"error\":\"invalid_grant\"}".getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static Map<String, String> parameters(String encoded) {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The method a path names under one of the app's roots, or null. */
    private static String methodName(String path) {
        for (String handler : HANDLERS) {
            if (path.endsWith(handler)) {
                return handler.substring(handler.lastIndexOf('/') + 1);
            }
        }
        for (String root : METHOD_ROOTS) {
            int i = path.indexOf(root);
            if (i >= 0) {
                String name = path.substring(i + root.length());
                return name.isEmpty() || name.contains("/") || name.startsWith(".") ? null : name;
            }
        }
        return null;
    }

    /**
     * Sets a response header under its name as given, as a server such as the app's writes it: Headers.set
     * would write "Content-disposition", and the app looks the header up by its exact name. Needs
     * --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED (the pom's test argLine has it).
     */
    @SuppressWarnings("unchecked")
    private static void setHeaderAsNamed(HttpExchange exchange, String name, String value) throws IOException {
        try {
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put(name, List.of(value));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private synchronized void log(HttpExchange exchange, byte[] body) throws IOException {
        StringBuilder entry = new StringBuilder();
        entry.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append('\n');
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            for (String value : header.getValue()) {
                entry.append(header.getKey()).append(": ").append(value).append('\n');
            }
        }
        entry.append('\n').append(new String(body, StandardCharsets.UTF_8)).append("\n\n");
        try (Writer out = Files.newBufferedWriter(new File(dataDir, LOG_FILE).toPath(), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
            out.write(entry.toString());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java stubs/backend/stub/StubBackend.java PORT DATA_DIR [KEYSTORE.p12 [PASSWORD]]");
            System.exit(2);
        }
        File keystore = new File(args.length > 2 ? args[2] : "src/test/tls/server.p12");
        String password = args.length > 3 ? args[3] : "changeit";
        StubBackend backend = start(Integer.parseInt(args[0]), new File(args[1]), keystore, password);
        System.out.println("StubBackend on https://127.0.0.1:" + backend.port() + " data " + args[1]);
    }
}
