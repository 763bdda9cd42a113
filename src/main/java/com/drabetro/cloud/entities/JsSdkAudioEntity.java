/*
 * Audio recording result for a web page: an integer duration, an ID, an address and a status
 * string, each with plain accessors.
 */
package com.drabetro.cloud.entities;

/**
 * 给网页的录音结果（audioRecord）：时长（秒）、id、地址与状态
 */
public class JsSdkAudioEntity {
    /**
     * This is an int, so it holds whole seconds only. The video result uses a long in milliseconds
     * instead.
     */
    private int audioDuration;
    private String audioId;
    private String audioUrl;
    private String status;

    public int getAudioDuration() { return audioDuration; }
    public void setAudioDuration(int audioDuration) { this.audioDuration = audioDuration; }
    public String getAudioId() { return audioId; }
    public void setAudioId(String audioId) { this.audioId = audioId; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
