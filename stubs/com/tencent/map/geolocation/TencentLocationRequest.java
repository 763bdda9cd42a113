/*
 * Stand-in for Tencent's location SDK request (com.tencent.map.geolocation; the SDK is not served): the update
 * interval that TencentLocationManager's stand-in hands to Android's LocationManager, and the request level.
 */
package com.tencent.map.geolocation;

/**
 * 定位请求参数
 */
public class TencentLocationRequest {
    private long interval = 10000L;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    /** 把 from 的参数复制到 to */
    public static void copy(TencentLocationRequest to, TencentLocationRequest from) {
        to.interval = from.interval;
        to.requestLevel = from.requestLevel;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    long getInterval() {
        return interval;
    }
}
