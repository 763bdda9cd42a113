/*
 * Holds a single address string with one getter and setter; it is null until set.
 */
package com.drabetro.cloud.entities;

/**
 * 上传头像的结果：头像地址
 */
public class ThumbEntity {
    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
