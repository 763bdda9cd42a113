/*
 * Network status for a web page: a connected flag and a type string, with plain accessors only.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的网络：是否联网与网络类型
 */
public class JsSdkNetworkEntity {
    private boolean state;
    private String type;

    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
