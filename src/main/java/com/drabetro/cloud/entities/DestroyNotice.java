/*
 * Single string field with a getter and setter, null until it is filled.
 */
package com.drabetro.cloud.entities;

/**
 * 注销账号须知（CMS member/cancelnotice）
 */
public class DestroyNotice {
    private String destroy_notice;

    public String getDestroy_notice() { return destroy_notice; }
    public void setDestroy_notice(String destroy_notice) { this.destroy_notice = destroy_notice; }
}
