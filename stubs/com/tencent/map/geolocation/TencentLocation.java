/*
 * Stand-in for Tencent's location SDK type TencentLocation (com.tencent.map.geolocation; the SDK is not served):
 * a position fix as TencentLocationManager's stand-in delivers it, with the address Android's Geocoder finds for it.
 */
package com.tencent.map.geolocation;

/**
 * 定位结果
 */
public interface TencentLocation {
    /** 定位成功 */
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();
}
