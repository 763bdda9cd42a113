/*
 * Event object carrying one player command type in a public mutable field set by the constructor.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.AudioPlayerType;

/**
 * 发给音频播放服务的指令（EventBus）
 */
public class EBAudioServiceEntity {
    public AudioPlayerType cmdType;

    public EBAudioServiceEntity(AudioPlayerType cmdType) {
        this.cmdType = cmdType;
    }
}
