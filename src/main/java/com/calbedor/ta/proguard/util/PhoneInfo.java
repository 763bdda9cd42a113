/*
 * Reads the network type, a local IPv4 address and the carrier name. Each getter catches any
 * exception, logs a warning through Logger2 and falls back to an empty string, so callers get a
 * string instead of an exception.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络与运营商信息
 */
public class PhoneInfo {

    /**
     * @return WIFI、MOBILE 等网络类型，无网络时为空串
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service, or no active connected network, falls through to the empty
            // string.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get network type", e);
        }
        return "";
    }

    /**
     * @return 第一个非回环的IPv4地址
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first match
            // wins; any exception on the way, including one from the enumeration, gives the empty
            // string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Both loopback and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get ip address", e);
        }
        return "";
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or a null operator name gives the empty string; an empty
            // name is returned as is.
            if (tm != null && tm.getNetworkOperatorName() != null) {
                return tm.getNetworkOperatorName();
            }
        } catch (Exception e) {
            Logger2.logWarnWithException("an exception threw when get carrier", e);
        }
        return "";
    }
}
