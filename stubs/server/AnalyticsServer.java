/*
 * Stand-in for the TA analytics server that com.calbedor.ta.proguard.ServerApi posts to. Not the real
 * server: a small HTTP server on a free localhost port with the four endpoints the SDK calls. It decodes
 * Base64 bodies when the request says they are encrypted, keeps what it received so a test can read it
 * back, and answers as the SDK expects: "ok" for ta, a JSON object with code 0 for the others.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsServer {

    /** One request as received, its body or form fields decoded. */
    public static class Received {
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> fields = new LinkedHashMap<>();
        public String body;

        Received(String path) {
            this.path = path;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new ArrayList<>();
    private final Map<String, Integer> failures = new LinkedHashMap<>();

    public AnalyticsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ta", exchange -> handle(exchange, "ok"));
        server.createContext("/openapi/appDeviceId", exchange -> handle(exchange, "{\"code\":0}"));
        server.createContext("/openapi/appLoginUserInfo", exchange -> handle(exchange, "{\"code\":0}"));
        server.createContext("/tadebug/appShakeData", exchange -> handle(exchange, "{\"code\":0}"));
        server.start();
    }

    /** The base URL the app's Config takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The next {@code count} requests to {@code path} are answered with HTTP 500. */
    public synchronized void failNext(String path, int count) {
        failures.put(path, count);
    }

    /** Waits until {@code count} requests to {@code path} have come in, and returns them all. */
    public synchronized List<Received> await(String path, int count, long timeoutMillis) throws InterruptedException {
        // counted in steps: under Robolectric the clock stands still
        List<Received> found = received(path);
        for (long waited = 0; found.size() < count && waited < timeoutMillis; waited += 50) {
            wait(50);
            found = received(path);
        }
        return found;
    }

    public synchronized List<Received> received(String path) {
        List<Received> found = new ArrayList<>();
        for (Received r : received) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    public synchronized void clear() {
        received.clear();
        failures.clear();
    }

    private void handle(HttpExchange exchange, String answer) throws IOException {
        Received r = new Received(exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((name, values) -> r.headers.put(name.toLowerCase(), values.get(0)));
        String raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean encrypted = "encrypted".equals(r.headers.get("x-ta-sdk-data-type"));
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            CmsServer.query(raw).forEach((name, value) -> r.fields.put(name, encrypted ? decode(value) : value));
        } else {
            r.body = encrypted ? decode(raw) : raw;
        }

        int code = 200;
        synchronized (this) {
            int failing = failures.getOrDefault(r.path, 0);
            if (failing > 0) {
                failures.put(r.path, failing - 1);
                code = 500;
                answer = "error";
            }
            received.add(r);
            notifyAll();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String value) {
        if (value.isEmpty()) {
            return value;
        }
        return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
