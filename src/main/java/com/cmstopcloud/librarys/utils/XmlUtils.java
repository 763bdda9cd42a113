/*
 * Gives typed reads and writes over one private SharedPreferences file. Each save commits a single
 * key with apply, which updates memory at once and writes to disk in the background.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置存储（SharedPreferences）
 */
public class XmlUtils {
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // The application context is used so the wrapper never holds on to the activity it was
        // created from.
        preferences = context.getApplicationContext().getSharedPreferences("cloud_settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call. All wrappers read and write the same file, so a value
     * saved through one is seen by the others.
     */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public long getKeyLongValue(String key, long def) {
        return preferences.getLong(key, def);
    }

    public int getKeyIntValue(String key, int def) {
        return preferences.getInt(key, def);
    }

    public boolean getKeyBooleanValue(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public String getKeyStringValue(String key, String def) {
        return preferences.getString(key, def);
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
