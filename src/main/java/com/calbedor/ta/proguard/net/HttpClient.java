/*
 * Sends POST requests over HttpURLConnection, either on a new thread with the result passed to a
 * callback, or on the caller's thread. Both paths share open, which sets timeouts, content type
 * and headers and writes the whole body. They also share read, which picks the error or normal
 * stream by status code and wraps it in a Response.
 */
package com.calbedor.ta.proguard.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * SDK的HTTP客户端：同步或在后台线程中发送POST请求
 */
public class HttpClient {

    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    public HttpClient() {
    }

    /**
     * 在后台线程发送请求，结果交给回调
     */
    public void post(final String url, final Map<String, String> headers, final RequestBody body,
                     final ApiResponseCallback callback) {
        // Each call starts its own thread named "TaApiPost". The callback runs on that thread, not
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url, headers, body);
                    Response response = read(connection);
                    // With a null callback, the request is still sent and the result is dropped.
                    if (callback != null) {
                        callback.onResponse(connection, response);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                } finally {
                    // Disconnects only after the callback returns, so onResponse must read the
                    // body before returning.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "TaApiPost").start();
    }

    /**
     * 在当前线程发送请求
     */
    public Response postSync(String url, Map<String, String> headers, RequestBody body) throws Exception {
        // The connection is not disconnected here.
        Response response = read(open(url, headers, body));
        // 读取并缓存返回内容，连接随后可关闭
        response.body().string();
        return response;
    }

    private HttpURLConnection open(String url, Map<String, String> headers, RequestBody body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoOutput(true);
        // This is set before the custom headers, so a "Content-Type" entry in headers replaces it.
        connection.setRequestProperty("Content-Type", body.getContentType());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        String content = body.content();
        // A null content sends an empty body of length 0.
        byte[] bytes = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
        // The declared length counts UTF-8 bytes, not characters. For example, "中" counts as 3,
        // and it must match exactly what is written.
        connection.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            // The output stream is closed before read asks for the response code.
            out.close();
        }
        return connection;
    }

    private Response read(HttpURLConnection connection) throws Exception {
        int code = connection.getResponseCode();
        // Status 400 and above uses the error stream and anything lower uses the input stream. For
        // example, 404 reads the error stream, while 200 or 302 read the input stream.
        // getErrorStream can return null when the server sent no error body.
        InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getErrorStream() : connection.getInputStream();
        return new Response(code, in);
    }

    /**
     * onResponse may throw. In the async path, that exception is routed to onFailure.
     */
    public interface ApiResponseCallback {
        void onResponse(HttpURLConnection connection, Response response) throws Exception;

        void onFailure(Exception exception);
    }
}
