/*
 * Reads the host app's package name, label and version name through the Context and
 * PackageManager, plus the default time zone's short name. Every method catches any exception,
 * logs it through Logger2 and returns an empty string instead of throwing.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class AppInfo {
    public static String getAppPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get app package name.", e);
            return "";
        }
    }

    public static String getAppName(Context context) {
        String applicationName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // getApplicationLabel returns a CharSequence. If it is not a String, the cast throws
            // ClassCastException, which the catch turns into "".
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get application name.", e);
            applicationName = "";
        }
        return applicationName;
    }

    public static String getTimeZoneName() {
        try {
            // Passing false gives the standard-time name even while daylight time is in effect,
            // and SHORT gives the abbreviated form.
            return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get tine zone.", e);
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // versionName is null when the manifest declares none, and that null is returned as is
            // rather than replaced by "".
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get version name.", e);
            versionName = "";
        }
        return versionName;
    }
}
