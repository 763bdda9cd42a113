/*
 * Keeps one process-wide listener for Tencent location updates and caches the latest successful
 * fix along with its province, city and district. start registers the listener. Until a fix with
 * ERROR_OK arrives, getLocation returns null and getAreas returns an empty string.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 当前定位：所在地区与最近一次定位
 */
public class LocationUtils implements TencentLocationListener {
    private static LocationUtils instance;
    private String areas = "";
    private TencentLocation location;

    /**
     * Creates the shared instance on first use. The method is synchronized so that two threads
     * calling it at once cannot each create one.
     */
    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /** 定位到的地区（省、市、区），未定位时为空串 */
    public String getAreas() {
        return areas;
    }

    /** 开始连续定位（应用启动时） */
    public void start(Context context) {
        TencentLocationManager.getInstance(context).requestLocationUpdates(TencentLocationRequest.create(), this);
    }

    /** 最近一次定位，未定位到时为null */
    public TencentLocation getLocation() {
        return location;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are dropped, so the cached location and areas keep the last good values.
        if (error == TencentLocation.ERROR_OK) {
            this.location = location;
            // The three parts are joined with commas: province P, city C and district D give
            // "P,C,D".
            areas = location.getProvince() + "," + location.getCity() + "," + location.getDistrict();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
