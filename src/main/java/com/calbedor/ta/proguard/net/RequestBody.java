/*
 * Models an HTTP request body as a content type plus text content. create wraps a fixed string in
 * an anonymous subclass. Builder collects URL-encoded form fields and produces a FormRequestBody
 * tagged as form-urlencoded.
 */
package com.calbedor.ta.proguard.net;

import android.text.TextUtils;

import com.calbedor.ta.proguard.util.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Http请求体
 */
public abstract class RequestBody {
    private String contentType;

    public RequestBody(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 创建一个RequestBody
     * @param contentType    内容类型
     * @param content   内容
     * @return   RequestBody
     */
    public static RequestBody create(final String contentType, final String content){
        // The returned body gives back the same captured string on every content() call.
        return new RequestBody(contentType) {
            @Override
            public String content() {
                return content;
            }
        };
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * 获取请求体内容
     *
     * @return  body内容
     */
    public abstract String content();


    public static final class Builder {
        private List<String> names;
        private List<String> values;

        public Builder() {
            names = new ArrayList<>();
            values = new ArrayList<>();
        }

        public Builder add(String name, String value) {
            // Empty or null names are skipped without error, and a null value is sent as an empty
            // string.
            if (TextUtils.isEmpty(name)) return this;

            try {
                // Encoding uses UTF-8, so a name like "a b" becomes "a+b" before the pairs are
                // joined.
                names.add(URLEncoder.encode(name, "UTF-8"));
                values.add(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (Exception e) {
                Logger2.logWarnWithException("addHeader(String name, String value)", e);
            }
            return this;
        }

        public RequestBody build() {
            FormRequestBody body = new FormRequestBody();
            // The builder's own lists are handed over rather than copied, so later add calls also
            // change this body.
            body.setNames(names);
            body.setValues(values);
            return body;
        }
    }
}
