/*
 * Reads device attributes: the current locale, the user-visible device name, screen size in
 * pixels, the IMEI and a root check. Each method swallows exceptions and returns a neutral value
 * (the default locale, an empty or null name, 0 or false). All of them except getDeviceName log
 * the exception through Logger2.
 */
package com.calbedor.ta.proguard.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

    public static Locale getCurrentLocale(Context context) {
        try {
            Locale l;
            // From N on, the configuration holds a locale list and the first entry is the primary
            // one; older versions expose a single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                l = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                l = context.getResources().getConfiguration().locale;
            }
            return l;
        } catch (Exception ex) {
            Logger2.logWarnWithException("getCurrentLocale(Context context)", ex);
        }
        return Locale.getDefault();
    }

    public static final String getDeviceName(Context context) {
        String deviceName = "";
        try {
            // When the "device_name" setting is missing or empty, the Bluetooth adapter name is
            // used. If there is no adapter, getName throws on null, and the method returns what
            // the setting gave, null or "".
            deviceName = Settings.System.getString(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(deviceName))
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
        } catch (Exception exception) {
        }
        return deviceName;
    }

    public static final int getDisplayHeight() {
        int height = 0;
        try {
            // System resources need no Context; the value is in physical pixels, not dp.
            height = Resources.getSystem().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get display height", e);
            height = 0;
        }
        return height;
    }

    /**
     * get the display width
     *
     * @return int - {@link android.view.Display}的宽度
     */
    public static final int getDisplayWidth() {
        int width = 0;
        try {
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get display width", e);
            width = 0;
        }
        return width;
    }


    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        String result = "";
        try {
            // Without READ_PHONE_STATE the method returns "" without touching TelephonyManager. A
            // null from tm.getDeviceId() is passed through unchanged.
            if (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                result = tm.getDeviceId();
            }
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get IMEI", e);
            result = "";
        }
        return result;
    }

    /**
     * 判断设备是否已root
     */
    public static boolean isDeviceRooted() {
        boolean result = false;
        try {
            // Only these two su paths are checked, and the device counts as rooted if either file
            // exists.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when check device if rooted", e);
            result = false;
        }
        return result;
    }


}
