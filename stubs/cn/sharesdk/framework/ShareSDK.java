/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework; the SDK is not served): hands out platforms by name
 * and logs demo events.
 */
package cn.sharesdk.framework;

import android.util.Log;

/**
 * 按名称取分享平台
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "demo event " + event + " " + platform.getName());
    }
}
