/*
 * Stand-in for the government-service entry (gov-server.example) that com.jaltafen.mylibrary.WebFragment asks for
 * its page. Not the real server: a small HTTP server on a free localhost port. xjapi/sdk/api/entry checks the sign of
 * the query as SignUtils makes it, hash(hash(the other fields sorted, "k=v&...") + appid + secret + time), with
 * HashUtil's MD5 and the secret it keeps for the app id, and answers {"code":"S1000","data":<its page for the code>};
 * an unknown app id or a wrong sign answers {"code":"E1001","data":"sign error"}. page.html is that page.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

public class GovServer {

    private final HttpServer server;
    /** The secret of each app id (the app's placeholders). */
    private final Map<String, String> secrets = new HashMap<>(Map.of("YOUR_APP_ID", "YOUR_APP_SECRET"));

    public GovServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/xjapi/sdk/api/entry", this::entry);
        server.createContext("/page.html", exchange -> answer(exchange, "text/html",
                "<html><body>政务服务 " + exchange.getRequestURI().getQuery() + "</body></html>"));
        server.start();
    }

    /** The base URL the app's gov setting takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Changes the secret the server keeps for {@code appId}. */
    public void setSecret(String appId, String secret) {
        secrets.put(appId, secret);
    }

    private void entry(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<>(CmsServer.query(exchange.getRequestURI().getRawQuery()));
        String sign = query.remove("sign");
        StringBuilder fields = new StringBuilder();
        query.forEach((name, value) -> fields.append(fields.length() == 0 ? "" : "&").append(name).append('=').append(value));
        String appId = query.get("appid");
        String secret = secrets.get(appId);
        boolean signed = secret != null && md5(md5(fields.toString()) + appId + secret + query.get("time")).equals(sign);
        answer(exchange, "application/json", signed
                ? "{\"code\":\"S1000\",\"data\":\"" + baseUrl() + "page.html?code=" + query.get("code") + "\"}"
                : "{\"code\":\"E1001\",\"data\":\"sign error\"}");
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
