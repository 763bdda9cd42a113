/*
 * Service that plays one item's audio and toggles pause for it. The current item and its state
 * live in public static fields that other views read. A start with newItem replaces the player,
 * and a start without one flips isPlaying and pauses or resumes. Each start that leaves an item
 * posts state 3 or 4 to match isPlaying. Finishing, whether on completion, a setup error or
 * destroy, posts state 1 for the item and clears both static fields.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.NewItem;

import de.greenrobot.event.EventBus;

/**
 * 音频播放服务（五模板的列表）：带 "newItem" 启动时用 MediaPlayer 播放它的音频，不带时暂停/继续正在播放的条目；
 * 正在播放的条目及其状态经 EventBus 的 EBAudioVoiceVisiEntity 告诉首页的控制条（1 隐藏，3 播放中，4 暂停）
 */
public class FiveAudioPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    public static NewItem playingItem;
    public static boolean isPlaying;

    private MediaPlayer player;
    private boolean prepared;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NewItem item = intent == null ? null : (NewItem) intent.getSerializableExtra("newItem");
        if (item != null) {
            play(item);
        } else if (player != null) {
            // A toggle before onPrepared changes only the flag. onPrepared starts playback only
            // while the flag is still true, so a pause made during loading is kept.
            isPlaying = !isPlaying;
            if (prepared && isPlaying) {
                player.start();
            } else if (prepared) {
                player.pause();
            }
        }
        if (playingItem != null) {
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(isPlaying ? 3 : 4, playingItem));
        }
        return START_NOT_STICKY;
    }

    private void play(NewItem item) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(item.getAudio_url());
            player.prepareAsync();
            // Assigned only after prepareAsync returns. If setDataSource throws, finishPlaying
            // posts state 1 for the previously playing item, if any, and clears it, so no state 3
            // or 4 follows.
            playingItem = item;
            isPlaying = true;
        } catch (Exception e) {
            finishPlaying();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (isPlaying) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishPlaying();
        stopSelf();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when no player existed, so a later toggle never calls start or pause on a
        // player that has not finished preparing.
        prepared = false;
    }

    /**
     * 播放结束：释放播放器，控制条隐藏
     */
    private void finishPlaying() {
        release();
        if (playingItem != null) {
            EventBus.getDefault().post(new EBAudioVoiceVisiEntity(1, playingItem));
        }
        playingItem = null;
        isPlaying = false;
    }

    @Override
    public void onDestroy() {
        finishPlaying();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
