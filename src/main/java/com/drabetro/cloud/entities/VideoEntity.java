/*
 * Holds a path and a long duration, both set once by the constructor. With no setters, they keep
 * those values.
 */
package com.drabetro.cloud.entities;

/**
 * 手机中的一个视频：路径与时长（毫秒）
 */
public class VideoEntity {
    private String path;
    private long duration;

    public VideoEntity(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
