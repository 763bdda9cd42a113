package com.drabetro.cloud.entities;

/**
 * 占位：给网页的录音结果，由上传一期（J7-J9）写全
 */
public class JsSdkAudioEntity {
    public void setAudioDuration(int duration) {
    }

    public void setAudioId(String id) {
    }

    public void setAudioUrl(String url) {
    }

    public void setStatus(String status) {
    }
}
