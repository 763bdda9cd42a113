/*
 * Plain mutable bean carrying device details handed to a web page: name, OS, type, version, the
 * sign identifier, the JS-SDK version and the site id. It holds no logic, and all seven fields are
 * strings that stay null until their setters are called.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的设备信息
 */
public class JsSdkDeviceEntity {
    private String name;
    private String os;
    private String type;
    private String version;
    /** 设备标识 */
    private String sign;
    private String jssdkVersion;
    private String siteId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getOs() { return os; }
    public void setOs(String os) { this.os = os; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getJssdkVersion() { return jssdkVersion; }
    public void setJssdkVersion(String jssdkVersion) { this.jssdkVersion = jssdkVersion; }
    public String getSiteId() { return siteId; }
    public void setSiteId(String siteId) { this.siteId = siteId; }
}
