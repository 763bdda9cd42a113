/*
 * Writes info-level messages to logcat under one fixed tag.
 */
package com.cmstopcloud.librarys.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    public static void i(String msg) {
        Log.i("CmsCloud", msg);
    }
}
