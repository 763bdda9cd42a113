/*
 * Process-wide holder of settings copied from Config, plus the device uuid and a weakly held
 * application context. init builds it once under the class lock; later init calls are ignored,
 * even with another Config. fillCommonInfo adds mpId, uuid, ak, channel and the cached DeviceAbout
 * entries to each record map, so init must run before any record is filled.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.Config;
import com.calbedor.ta.proguard.util.DeviceId;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 统计请求上下文，对象通过sdk初始化获得
 */

public class SdkContext {

    private static SdkContext instance;

    //设备信息
    private DeviceAbout deviceInfo;

    //平台标识
    private long mpId;

    //上下文
    private WeakReference<Context> contextRef;

    //统计服务器地址
    private String baseUrl;

    //用户平台应用密钥
    private String appKey;

    //渠道值
    private String channel;

    //是否是测试模式
    private boolean debugMode;

    //设备唯一标识
    private String uuid;

    static void init(Context context, Config config) {
        synchronized (SdkContext.class) {
            if (instance == null) {
                instance = new SdkContext();
                instance.uuid = DeviceId.getDeviceId(context);
                // The weak reference means getContext can return null once the application context
                // has been collected.
                instance.contextRef = new WeakReference<>(context.getApplicationContext());
                instance.appKey = config.getAppKey();
                instance.mpId = config.getMpId();
                instance.baseUrl = config.getBaseUrl();
                instance.channel = config.getChannel();
                instance.debugMode = config.isDebugMode();
            }
        }
    }

    /**
     * @return 单例
     */
    public static SdkContext getInstance() {
        return instance;
    }

    /**
     * 填充基本信息
     *
     * @param arg map
     */
    public static void fillCommonInfo(Map<String, Object> arg) {
        if (arg == null) {
            return;
        }
        arg.put("mpId", instance.mpId);
        arg.put("uuid", instance.uuid);
        arg.put("ak", instance.appKey);
        arg.put("channel", instance.channel);

        //填充设备信息
        synchronized (DeviceAbout.class) {
            if (instance.deviceInfo == null) {
                instance.deviceInfo = new DeviceAbout(instance.getContext());
            }
        }
        arg.putAll(instance.deviceInfo);

    }

    String getAppKey() {
        return appKey;
    }

    public Context getContext() {
        return contextRef.get();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public long getMpId() {
        return mpId;
    }

    /**
     * A new uuid shows up in session keys and record maps built after this call.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
