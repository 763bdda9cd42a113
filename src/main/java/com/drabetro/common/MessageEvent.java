package com.drabetro.common;

/**
 * 播放状态消息。what：1 播放中，2 暂停，3 完成；source：101 音频，102 语音播报
 */
public class MessageEvent {
    public int what;
    public int source;

    public MessageEvent(int what, int source) {
        this.what = what;
        this.source = source;
    }
}
