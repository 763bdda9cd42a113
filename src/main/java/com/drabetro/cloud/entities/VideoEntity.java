package com.drabetro.cloud.entities;

/**
 * 占位：选取的视频，由上传一期（J7-J9）写全
 */
public class VideoEntity {
    public String getPath() {
        return null;
    }

    public long getDuration() {
        return 0;
    }
}
