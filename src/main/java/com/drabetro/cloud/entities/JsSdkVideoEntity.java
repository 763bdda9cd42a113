package com.drabetro.cloud.entities;

/**
 * 占位：给网页的视频结果，由上传一期（J7-J9）写全
 */
public class JsSdkVideoEntity {
    public void setVideoDuration(long duration) {
    }

    public void setVideoId(String id) {
    }

    public void setVideoUrl(String url) {
    }

    public void setStatus(String status) {
    }

    public void setThumb(String thumb) {
    }
}
