/*
 * A plain enum with no fields or methods, so each constant has meaning only through its name.
 * Reordering the constants changes their ordinal() values.
 */
package com.drabetro.cloud.listener;

/**
 * 音频播放服务的指令与状态
 */
public enum AudioPlayerType {
    /** 开始播放一个条目 */
    SERVICE_PLAY_ENTRY,
    /** 正在准备音频 */
    SERVICE_PREPARING,
    /** 准备好，开始播放 */
    SERVICE_PREPARED,
    /** 列表回到前台时，告知仍在播放 */
    SERVICE_RESUME_PLAYING,
    SERVICE_RELEASE
}
