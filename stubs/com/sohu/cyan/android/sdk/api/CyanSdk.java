/*
 * Stand-in for Sohu Changyan's SDK entry (the SDK is not served). The comments live in the CMS stand-in: the app
 * registers the server once, then a topic (an article's comments, by the article's source id) is loaded page by
 * page from its comment/topic path. Answers come on the main thread. Nobody signs in to Changyan here (comments are
 * sent through the CMS), so logOut() has no session to end.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltafen.mylibrary.HttpHelper;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CyanSdk {
    private static CyanSdk instance;
    private final String server;
    private final Handler main = new Handler(Looper.getMainLooper());

    private CyanSdk(String server) {
        this.server = server.endsWith("/") ? server : server + "/";
    }

    public static synchronized void register(Context context, String server) {
        instance = new CyanSdk(server);
    }

    public static synchronized CyanSdk getInstance(Context context) {
        return instance;
    }

    /** One page (1-based) of a topic's newest comments; the first page also carries its hot comments. */
    public void loadTopic(final String sourceId, final int page, final int pageSize,
                          final CyanRequestListener<TopicLoadResp> listener) {
        new Thread(() -> {
            try {
                String url = server + "comment/topic?sourceid=" + URLEncoder.encode(sourceId, "UTF-8")
                        + "&page=" + page + "&pagesize=" + pageSize;
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(new HttpHelper().readBytes(in), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
                JSONObject envelope = JSON.parseObject(body);
                if (!envelope.getBooleanValue("state")) {
                    throw new CyanException(envelope.getString("message"));
                }
                TopicLoadResp response = envelope.getObject("data", TopicLoadResp.class);
                main.post(() -> listener.onRequestSucceeded(response));
            } catch (Exception e) {
                CyanException error = e instanceof CyanException ? (CyanException) e : new CyanException(String.valueOf(e.getMessage()));
                main.post(() -> listener.onRequestFailed(error));
            }
        }).start();
    }

    /** Ends the signed-in Changyan user's session; there is none here. */
    public void logOut() throws CyanException {
    }
}
