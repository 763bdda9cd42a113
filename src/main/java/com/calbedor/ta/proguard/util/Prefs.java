package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Thin wrappers over the context's default shared preferences. A null preferences object yields
 * the default, null or false.
 */
public final class Prefs {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp != null ? sp.getBoolean(key, defaultValue) : defaultValue;
    }

    public static int getInt(Context context, String key, int defaultParam) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp != null ? sp.getInt(key, defaultParam) : defaultParam;
    }

    /**
     * Get the value of the given key from the default {@linkplain SharedPreferences}
     * @param context A ref of {@linkplain Context}
     * @param key The key to look for.
     * @return Return null if the key does not exist or the value of key
     */
    public static String getString(Context context, String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives null. A key holding a non-String value makes SharedPreferences throw
        // ClassCastException.
        return sp != null ? sp.getString(key, null) : null;
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(key, value);
            // commit writes synchronously and reports whether the value was saved, so calling it
            // blocks the calling thread on disk.
            return editor.commit();
        }
        return false;
    }

    /**
     * Just like {@link Prefs#getString(Context, String)} but put a string value
     * to {@linkplain SharedPreferences} with the given <code>key</code>
     * @param context A ref of {@linkplain Context}
     * @param key A non-void string
     * @param value A string value
     * @return true if it successes, or false.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key is refused and nothing is written. A null value removes the key.
        if (sp != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            return editor.commit();
        }
        return false;
    }

}
