package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.entities.NewItem;

/**
 * 语音播报服务：正在播放的条目及其状态
 */
public class VoiceReadService extends Service {
    public static NewItem playingItem;
    public static boolean isPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
