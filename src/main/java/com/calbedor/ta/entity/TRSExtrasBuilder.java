/*
 * Collects event extras through chained calls: each setter stores its value under a fixed short
 * key in one HashMap, and build returns that same map.
 */
package com.calbedor.ta.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件扩展字段，键为上报时的短名（见 EventKeyAliases）
 */
public class TRSExtrasBuilder {

    /**
     * One map per builder; setting the same field twice keeps the last value.
     */
    private final Map<String, Object> extras = new HashMap<>();

    private TRSExtrasBuilder put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public TRSExtrasBuilder eventName(String value) {
        return put("se_name", value);
    }

    public TRSExtrasBuilder pageType(String value) {
        return put("se_pt", value);
    }

    public TRSExtrasBuilder objectType(String value) {
        return put("se_ot", value);
    }

    /**
     * The int is stored boxed as an Integer, while every other setter stores a String.
     */
    public TRSExtrasBuilder number(int value) {
        return put("se_oam", value);
    }

    public TRSExtrasBuilder classifyID(String value) {
        return put("se_cid", value);
    }

    public TRSExtrasBuilder classifyName(String value) {
        return put("se_csn", value);
    }

    public TRSExtrasBuilder outerUrl(String value) {
        return put("se_ilurl", value);
    }

    public TRSExtrasBuilder objectName(String value) {
        return put("se_osn", value);
    }

    public TRSExtrasBuilder objectID(String value) {
        return put("se_oid", value);
    }

    public TRSExtrasBuilder selfObjectID(String value) {
        return put("se_soid", value);
    }

    /**
     * Returns the live map, not a copy, so setters called after build still change it.
     */
    public Map<String, Object> build() {
        return extras;
    }
}
