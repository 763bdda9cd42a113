/*
 * Event pairing a status code with the news item it concerns; both fields are public and mutable.
 */
package com.drabetro.cloud.entities;

/**
 * 语音播报控制条事件：1 隐藏，2/3/4 显示（3 播放中，4 暂停）
 */
public class EBAudioVoiceVisiEntity {
    public int status;
    public NewItem newItem;

    public EBAudioVoiceVisiEntity(int status, NewItem newItem) {
        this.status = status;
        this.newItem = newItem;
    }
}
