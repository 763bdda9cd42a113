package com.cmstopcloud.librarys.utils;

/**
 * 当前定位：所在地区
 */
public class LocationUtils {
    private static LocationUtils instance;
    private String areas = "";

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
}
