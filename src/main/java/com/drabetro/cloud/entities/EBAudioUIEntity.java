/*
 * Event carrying one player state type in a public field. It has the same shape as
 * EBAudioServiceEntity but is a separate type, so the two events can be told apart.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 音频播放服务的状态（EventBus），列表据此切换播放标签
 */
public class EBAudioUIEntity {
    public AudioPlayerType cmdType;

    public EBAudioUIEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }
}
