/*
 * Holds one status string for the shake feature, with a getter and setter.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的摇一摇状态：start、stop
 */
public class JsSdkShakeEntity {
    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
