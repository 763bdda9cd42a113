/*
 * Reads the device model and the Android release version string directly from Build.
 */
package com.cmstopcloud.librarys.utils;

import android.os.Build;

/**
 * 手机型号与系统版本
 */
public class PhoneInfoUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVerison() {
        return Build.VERSION.RELEASE;
    }
}
