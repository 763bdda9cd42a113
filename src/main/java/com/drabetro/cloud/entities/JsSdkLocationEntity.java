/*
 * Plain bean for a location answer to a web page. state says whether a location was obtained, and
 * data holds the place itself. The code does not tie the two together, so state is the flag to
 * check before reading data.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的定位：是否定位到与位置（百度坐标）
 */
public class JsSdkLocationEntity {
    /**
     * False by default, which matches a fresh entity that has no location.
     */
    private boolean state;
    /**
     * Null until setData is called.
     */
    private JSLocation data;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public JSLocation getData() { return data; }
    public void setData(JSLocation data) { this.data = data; }

    /**
     * 位置：经纬度、国家、城市、区与地址
     */
    public static class JSLocation {
        /**
         * The coordinates are primitives, so an unset position reads as 0.0, 0.0 rather than null.
         */
        private double latitude;
        private double longitude;
        private String country;
        private String area;
        private String city;
        private String address;

        public double getLatitude() { return latitude; }
        public void setLatitude(double latitude) { this.latitude = latitude; }
        public double getLongitude() { return longitude; }
        public void setLongitude(double longitude) { this.longitude = longitude; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getArea() { return area; }
        public void setArea(String area) { this.area = area; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }
}
