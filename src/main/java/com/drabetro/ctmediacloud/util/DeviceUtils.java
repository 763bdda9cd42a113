/*
 * Reads the ANDROID_ID secure setting.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * @return 设备标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // null becomes an empty string, so callers always receive a non-null value.
        return id == null ? "" : id;
    }
}
