/*
 * Serializable record of an area name, weather text, temperature and a weather icon, all strings
 * with plain accessors. CityListEntity reuses it for each city.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 本地列表头部的定位信息：地区名、天气、温度、天气图标
 */
public class LocationEntity implements Serializable {
    private String areaname;
    private String weather;
    /**
     * The temperature is a string, so any unit or sign comes as text.
     */
    private String degrees;
    private String thumb;

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDegrees() {
        return degrees;
    }

    public void setDegrees(String degrees) {
        this.degrees = degrees;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
