package com.drabetro.cloud.listener;

/**
 * 音频播放服务的指令
 */
public enum AudioPlayerType {
    SERVICE_RELEASE
}
