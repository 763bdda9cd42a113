/*
 * Holds one state string with a one-line getter and setter.
 */
package com.drabetro.cloud.entities;

/**
 * 上传状态（CMS upload/status 的 data）
 */
public class UploadQueryEntity {
    private String state;

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
