/*
 * Wraps one String address in control_url, and the underscore carries into its getter and setter
 * names.
 */
package com.drabetro.cloud.entities;

/**
 * 受控频道当前应播放的直播地址
 */
public class TvBroadcastControlEntity {
    private String control_url;

    public String getControl_url() {
        return control_url;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }
}
