/*
 * Account data: a fixed uid, a name set through a chained setter, and string extras in a map.
 */
package com.calbedor.ta.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户账号
 */
public class TRSUserAccount {

    private final String uid;
    private String name;
    /**
     * Filled only through addExtra, so every value is a String even though the type says Object.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public TRSUserAccount(String uid) {
        this.uid = uid;
    }

    public String uid() {
        return uid;
    }

    public String name() {
        return name;
    }

    public TRSUserAccount name(String name) {
        this.name = name;
        return this;
    }

    public TRSUserAccount addExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    /**
     * The map itself is returned, so changes a caller makes show up in the account.
     */
    public Map<String, Object> extras() {
        return extras;
    }
}
