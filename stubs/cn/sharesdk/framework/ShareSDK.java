/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework; the SDK is not served): hands out platforms by name
 * and logs demo events. getPlatformList() gives the platforms the app shares to.
 */
package cn.sharesdk.framework;

import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 按名称取分享平台
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** 所有平台 */
    public static Platform[] getPlatformList() {
        return new Platform[]{getPlatform(Wechat.NAME), getPlatform(WechatMoments.NAME), getPlatform(QQ.NAME),
                getPlatform(QZone.NAME), getPlatform(SinaWeibo.NAME)};
    }

    public static void logDemoEvent(int event, Platform platform) {
        Log.i("ShareSDK", "demo event " + event + " " + platform.getName());
    }
}
