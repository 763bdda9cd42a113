/*
 * Plain bean reporting one upload to a web page as a string id and a string status, both null
 * until set.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的上传状态：上传 id 与状态
 */
public class JsSdkUploadQueryEntity {
    private String id;
    private String status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
