/*
 * Video-selection result for a web page: duration, ID, address, status and a thumbnail, with plain
 * accessors.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的视频结果（videoSelect）：时长（毫秒）、id、地址、状态与 base64 缩略图
 */
public class JsSdkVideoEntity {
    /**
     * This is a long in milliseconds, unlike the audio result's int seconds, so the two durations
     * are not interchangeable.
     */
    private long videoDuration;
    private String videoId;
    private String videoUrl;
    private String status;
    /**
     * Carries the thumbnail inline as a string rather than as an address.
     */
    private String thumb;

    public long getVideoDuration() { return videoDuration; }
    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }
    public String getVideoId() { return videoId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
}
