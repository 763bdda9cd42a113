/*
 * Maps the active network to a short type label. Wi-Fi is checked first by connection type, and
 * the mobile subtype then picks the generation.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型
 */
public class NetWorkUtil {

    /**
     * @return wifi、2g、3g、4g、5g，未联网时为空串
     */
    public static String getCurrentNetworkType(Context context) {
        NetworkInfo info = AppUtil.activeNetwork(context);
        // A missing network, or one that is not yet connected, gives the empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any subtype not listed above, including unknown ones, is reported as 3g.
            default:
                return "3g";
        }
    }
}
