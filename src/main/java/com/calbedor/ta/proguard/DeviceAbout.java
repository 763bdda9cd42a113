/*
 * Collects network, OS, screen, locale, app and device facts under short keys, once, at
 * construction. SdkContext.fillCommonInfo creates a single instance lazily and copies all its
 * entries into each map passed to it. A null context leaves the map empty.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Build;

import com.calbedor.ta.proguard.util.AndroidVersions;
import com.calbedor.ta.proguard.util.AppInfo;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.PhoneInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * 设备信息实体
 */

public class DeviceAbout extends HashMap<String, Object> implements EventKeyAliases {

    /**
     * Values are never refreshed, so a later network, IP or locale change does not show in the
     * cached instance.
     */
    DeviceAbout(Context ctx) {
        if (ctx == null) {
            return;
        }
        //网络类型
        put("nt", PhoneInfo.getNetworkType(ctx));
        //网络IP
        put("ip", PhoneInfo.getIpAddress(ctx));
        //运营商
        put("carrier", PhoneInfo.getCarrier(ctx));
        //操作系统
        put("os", "Android");
        //操作系统版本号
        put("ov", AndroidVersions.getInstance().get(Build.VERSION.SDK_INT));
        //SDK版本号
        put("sv", "2.1.2");
        //设备屏幕宽
        put("sw", DeviceInfo.getDisplayWidth());
        //设备屏幕高
        put("sh", DeviceInfo.getDisplayHeight());
        //系统使用语言
        Locale currentLocale = DeviceInfo.getCurrentLocale(ctx);
        put("lang", currentLocale.getLanguage());
        //所在国家
        put("country", currentLocale.getCountry());
        //App名称
        put("an", AppInfo.getAppName(ctx));
        //App版本名称
        put("av", AppInfo.getAppVersionName(ctx));
        //安装包名称
        put("bid", AppInfo.getAppPackageName(ctx));
        //时区
        put("tz", AppInfo.getTimeZoneName());
        //判断这个设备是否root
        put("jb", DeviceInfo.isDeviceRooted());
        //设备型号
        put("dm", Build.MODEL);
    }
}
