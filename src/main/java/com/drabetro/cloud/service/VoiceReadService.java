/*
 * Plays, pauses and resumes text-to-speech through SpeechHelper. The current item and play state
 * are kept in static fields that other code can read. Each start command either loads new text,
 * toggles pause, or does nothing when no item is active, and then posts the resulting state. A
 * reading-finished MessageEvent from SpeechHelper, or destruction of the service, clears the state
 * and posts the hide event.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.common.MessageEvent;

import app.ui.util.SpeechHelper;
import de.greenrobot.event.EventBus;

/**
 * 语音播报服务：带 "newItem" 和 "text" 启动时分段朗读这段文字，不带时暂停/继续正在朗读的条目；
 * 状态经 EventBus 的 EBAudioVoiceVisiEntity 告诉首页的控制条（1 隐藏，3 播放中，4 暂停）
 */
public class VoiceReadService extends Service {
    public static NewItem playingItem;
    public static boolean isPlaying;

    private SpeechHelper speechHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        speechHelper = new SpeechHelper(this);
        // Delivery depends on the method name, so renaming onSpeechEvent stops the events
        // arriving.
        EventBus.getDefault().register(this, "onSpeechEvent", MessageEvent.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("text")) {
            playingItem = (NewItem) intent.getSerializableExtra("newItem");
            speechHelper.setText(intent.getStringExtra("text"));
            speechHelper.speakNext();
            isPlaying = true;
        } else if (playingItem == null) {
            // With no text and nothing playing there is nothing to toggle, so no event is posted.
            return START_NOT_STICKY;
        } else if (isPlaying) {
            speechHelper.pause();
            isPlaying = false;
        } else {
            speechHelper.resume();
            isPlaying = true;
        }
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(isPlaying ? 3 : 4, playingItem));
        return START_NOT_STICKY;
    }

    /**
     * SpeechHelper 读完全部段落或合成出错（MessageEvent(3, 102)）：朗读结束，控制条隐藏
     */
    public void onSpeechEvent(MessageEvent event) {
        if (event.what == 3 && event.source == 102) {
            finishReading();
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        speechHelper.stop();
        finishReading();
        super.onDestroy();
    }

    private void finishReading() {
        // Posts before clearing, so the event still carries the item that just ended.
        EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1, playingItem));
        playingItem = null;
        isPlaying = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
