/*
 * Wraps android.util.Log with two channels. "ta-log" messages are written only when Log.isLoggable
 * allows that level for the tag, and they get a fixed prefix. "MJLog" messages depend only on the
 * static debug flag. Every method swallows exceptions, so logging never throws to the caller.
 */
package com.calbedor.ta.proguard.util;

import android.util.Log;

/**
 * A wrapper of android.util.Log to print log
 * messages to LogCat.
 */
public final class Logger2 {
    /**
     * A public mutable switch that affects only the MJLog methods; the ta-log methods ignore it.
     */
    public static boolean debug = false;

    public Logger2() {
    }

    private static String formatMessage(String message) {
        // For example, "init done" is logged as "() ] _____ init done".
        return "() ] _____ " + message;
    }

    public static void logError(String message, Exception e) {
        try {
            // With no level set for the tag, isLoggable defaults to INFO, so ERROR, WARN and INFO
            // messages pass by default.
            if (Log.isLoggable("ta-log", Log.ERROR)) {
                // A null exception logs the message alone through the two-argument overload.
                if (null == e) {
                    Log.e("ta-log", formatMessage(message));
                } else {
                    Log.e("ta-log", formatMessage(message), e);
                }
            }
        } catch (Exception ex) {
        }
    }

    public static void logMjError(String message, Exception e) {
        if (debug) {
            try {
                Log.e("MJLog", message, e);
            } catch (Exception ex) {
            }
        }
    }


    public static void logInfo(String message) {
        try {
            if (Log.isLoggable("ta-log", Log.INFO)) {
                Log.i("ta-log", formatMessage(message));
            }
        } catch (Exception e) {
        }
    }

    public static void logMjInfo(String message) {
        if (debug) {
            try {
                Log.i("MJLog", message);
            } catch (Exception e) {
            }
        }
    }

    public static void logWarn(String message) {
        try {
            if (Log.isLoggable("ta-log", Log.WARN)) {
                Log.w("ta-log", formatMessage(message));
            }
        } catch (Exception ex) {
        }
    }

    public static void logWarnWithException(String message, Exception e) {
        try {
            if (Log.isLoggable("ta-log", Log.WARN)) {
                Log.w("ta-log", formatMessage(message), e);
            }
        } catch (Exception ex) {
        }
    }


}
