/*
 * Maps one cached entry to the request_caches table through the Table annotation, which names url
 * as the key column. content keeps the cached text, and created_date holds a long time value.
 */
package com.drabetro.cloud.entities;

import db.orm.sqlite.manager.Table;

/**
 * 请求缓存，表 request_caches
 */
@Table(value = "request_caches", key = "url")
public class RequestCacheEntity {
    private String url;
    private String content;
    private long created_date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }
}
