/*
 * Stand-in for Tencent's location SDK callback (com.tencent.map.geolocation; the SDK is not served).
 */
package com.tencent.map.geolocation;

/**
 * 定位回调
 */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
