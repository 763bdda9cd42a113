/*
 * Background service that plays one list item's audio at a time and reports each stage on the
 * default EventBus as EBAudioUIEntity events. A start carrying newItem releases any current player
 * and begins async preparation. onPrepared then starts playback. The player is released on
 * completion, on a SERVICE_RELEASE command arriving from the bus, or when the service is
 * destroyed. AudioHelper's playing flag goes true when a play begins and false on each real
 * release, and onStartCommand checks that flag.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;

import de.greenrobot.event.EventBus;

/**
 * 列表音频播放服务：带 "newItem" 启动时用 MediaPlayer 播放它的音频，带 "isContinue" 时告知仍在播放；
 * 状态经 EventBus 的 EBAudioUIEntity 告诉列表，收到 EBAudioServiceEntity(SERVICE_RELEASE) 时停止
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this, "onServiceCmd", EBAudioServiceEntity.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NewItem item = intent == null ? null : (NewItem) intent.getSerializableExtra("newItem");
        if (item != null) {
            play(item);
        } else if (intent != null && intent.getBooleanExtra("isContinue", false) && AudioHelper.getInstance().isPlaying()) {
            // Reached only for a start with no item, isContinue set and AudioHelper still
            // reporting playing. Any other start without an item posts nothing.
            post(AudioPlayerType.SERVICE_RESUME_PLAYING);
        }
        return START_NOT_STICKY;
    }

    private void play(NewItem item) {
        // Releasing first keeps at most one MediaPlayer alive. The old item's SERVICE_RELEASE is
        // posted before the new item's SERVICE_PLAY_ENTRY.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        AudioHelper.getInstance().setPlaying(true);
        post(AudioPlayerType.SERVICE_PLAY_ENTRY);
        try {
            player.setDataSource(item.getAudio_url());
            player.prepareAsync();
            post(AudioPlayerType.SERVICE_PREPARING);
        } catch (Exception e) {
            // If setDataSource or prepareAsync throws, release resets the playing flag and posts
            // SERVICE_RELEASE, so listeners see the attempt end right after PLAY_ENTRY.
            release();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        post(AudioPlayerType.SERVICE_PREPARED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
    }

    public void onServiceCmd(EBAudioServiceEntity entity) {
        if (entity.cmdType == AudioPlayerType.SERVICE_RELEASE) {
            release();
        }
    }

    /**
     * 停止并释放播放器，列表的播放标签复原
     */
    private void release() {
        // The early return makes repeated calls harmless and keeps SERVICE_RELEASE from being
        // posted twice for one player.
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        AudioHelper.getInstance().setPlaying(false);
        post(AudioPlayerType.SERVICE_RELEASE);
    }

    private void post(AudioPlayerType type) {
        EventBus.getDefault().post(new EBAudioUIEntity(type));
    }

    @Override
    public void onDestroy() {
        // Unregistering before release means no further service commands arrive while the last
        // SERVICE_RELEASE UI event goes out.
        EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
