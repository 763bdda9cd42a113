/*
 * Wraps an HTTP status code and a response stream that is read lazily. Callers check isSuccessful
 * and read body().string(), which drains and closes the stream and keeps the text for later calls.
 * toString also triggers that read.
 */
package com.calbedor.ta.proguard.net;

import android.text.TextUtils;

import com.calbedor.ta.proguard.util.Logger2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * 请求返回
 */
public class Response {
    private int code;
    private ResponseBody body;

    Response(int code, InputStream in){
        this.code = code;
        this.body = new ResponseBody(in);
    }

    /**
     * 获取请求返回值
     */
    public ResponseBody body() {
        return body;
    }

    /**
     * 获取请求返回码
     */
    public int code() {
        return code;
    }

    /**
     * 请求是否成功
     */
    public boolean isSuccessful(){
        // Only status 200 counts as success, so a 201 or 204 reply is reported as failed.
        return code == HttpURLConnection.HTTP_OK;
    }

    @Override
    public String toString() {
        // Formatting reads the body, so calling this consumes the stream if string() has not
        // already done so.
        return String.format(Locale.getDefault(), "{code: %d, body:%s}", code, body.string());
    }


    public static class ResponseBody{
        private InputStream in;
        private String cachedString;

        public ResponseBody(InputStream in) {
            this.in = in;
        }

        public String string() {
            if(in == null) return "";

            // The cached text is reused only when it is non-empty.
            if(!TextUtils.isEmpty(cachedString)) return cachedString;

            try {
                StringBuffer buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body comes back joined with
                    // no separators.
                    buffer.append(line);
                }

                cachedString = buffer.toString();
                return cachedString;
            } catch (Exception e) {
                Logger2.logWarnWithException("Body.string()", e);
            } finally {
                try {
                    // The stream is closed whether reading succeeded or failed.
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return "";
        }
    }
}
