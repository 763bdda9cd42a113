/*
 * Performs blocking HTTP GET requests with HttpURLConnection and returns the body as a UTF-8
 * string. get first calls createConnection, which opens the URL and sets the form content type and
 * the fixed User-Agent. It then calls configure, which applies the timeouts, redirect and output
 * rules and the method. Only after that does it open the input stream, because headers and method
 * must be set before the connection is made. readBytes drains the stream fully into memory.
 */
package com.jaltafen.mylibrary;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final  String UA_NAME="User-Agent";
    /**
     * Same User-Agent value that WebFragment sends when it loads in-host pages.
     */
    private static final  String UA_VALUE="mediacloudclient(com.example.client 1.0.0)";
    private static final int BUFFER_SIZE = 4096;

    // time out in milliseconds
    private int connectTimeout = -1;
    /**
     * A value below zero, such as the initial -1, makes configure skip setConnectTimeout and
     * setReadTimeout, so the connection keeps its own defaults.
     */
    private int readTimeout = -1;

    public HttpURLConnection createConnection(String endpoint) throws IOException {
        URL url = new URL(endpoint);

        HttpURLConnection connection = openConnection(url);

        connection.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_VALUE);
        connection.setRequestProperty(UA_NAME,UA_VALUE);
        Log.e("hs========", "createHttp: dddddddddddddddddddddddddddddddddddddd");
        return connection;
    }

    /**
     * Perform a HTTP GET request.
     *
     * @param endpoint the URL endpoint
     * @return the response body
     * @throws IOException
     */
    public String get(String endpoint) throws IOException {
        HttpURLConnection connection = createConnection(endpoint);
        configure(connection, "GET");
        String responseString;
        // Opening the input stream is what connects. On an error status such as 404,
        // HttpURLConnection throws an IOException here, which reaches the caller after the finally
        // block has disconnected.
        try (InputStream is = connection.getInputStream()) {
            responseString = readString(is);
        } finally {
            connection.disconnect();
        }
        return responseString;
    }

    protected String readString(InputStream is) throws IOException {
        byte[] responseBytes = readBytes(is);

        return new String(responseBytes, "UTF-8");
    }

    public byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            // Reads up to 4096 bytes per call until read returns -1; an empty body yields an empty
            // array, so readString returns "".
            int count = is.read(buffer, 0, BUFFER_SIZE);
            if (count == -1) {
                break;
            }
            output.write(buffer, 0, count);
        }
        return output.toByteArray();
    }

    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    protected void configure(HttpURLConnection connection, String method) throws IOException {
        if (connectTimeout >= 0) {
            connection.setConnectTimeout(connectTimeout);
        }
        if (readTimeout >= 0) {
            connection.setReadTimeout(readTimeout);
        }

        connection.setDoInput(true);

        // Only GET follows redirects, and only PUT and POST enable output.
        if ("GET".equals(method)) {
            connection.setInstanceFollowRedirects(true);
        } else {
            connection.setInstanceFollowRedirects(false);
        }

        if ("PUT".equals(method) || "POST".equals(method)) {
            connection.setDoOutput(true);
        } else {
            connection.setDoOutput(false);
        }

        connection.setRequestMethod(method);
    }
}
