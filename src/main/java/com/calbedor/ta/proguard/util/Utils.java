/*
 * Small helpers: locale-fixed formatting, base-36 conversion, reading a process name from /proc, a
 * null-tolerant map lookup, and a main-process check that compares readProcessCmdline's result
 * with the package name.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class Utils {
    /**
     * Just like <code>String.format(Locale.US, format, args)</code>
     */
    public static String format(String format, Object ...args){
        // Locale.US keeps digits and separators in ASCII whatever the device language.
        return String.format(Locale.US, format, args);
    }

    public static String toBase36(long origin) {
        // MAX_RADIX is 36, so for example 35 becomes "z" and 36 becomes "10".
        return Long.toString(origin, Character.MAX_RADIX);
    }

    public static String readProcessCmdline(int pid) {
        String appName = null;
        BufferedReader cin = null;
        try {
            // cmdline separates arguments with NUL bytes and has no newline, so readLine returns
            // the whole content. trim then strips trailing NULs, because String.trim drops every
            // char up to U+0020.
            cin = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            appName = cin.readLine();
            if (!TextUtils.isEmpty(appName)) {
                appName = appName.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including a missing /proc entry, gives null, and the finally block
            // closes the reader either way.
            appName = null;
        } finally {
            if (cin != null) {
                try {
                    cin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return appName;
    }

    public static String getMapString(Map<String, Object> extension, String key) {
        if (null == extension || null == key) {
            return null;
        }
        // A null map, key or value each yields null; any other value goes through toString.
        Object result = extension.get(key);
        if (null == result) {
            return null;
        }
        return result.toString();
    }

    public static boolean isMainProcess(Context context) {
        final String myPackageName = context.getApplicationContext().getPackageName();
        final String currentProcessName = readProcessCmdline(android.os.Process.myPid());
        // An unreadable name (null) counts as the main process. A secondary process, whose name
        // differs from the package name, returns false.
        return null == currentProcessName || currentProcessName.equals(myPackageName);
    }
}
