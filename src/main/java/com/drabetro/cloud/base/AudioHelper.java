/*
 * Singleton tracking which list item's audio is playing. play records the current and previous
 * positions and the menu id, then starts AudioPlayerService with the item; tapping the item that
 * is already playing posts a release event on EventBus instead. The playing flag changes only
 * through setPlaying, so isPlaying reflects what callers report.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;

import de.greenrobot.event.EventBus;

/**
 * 列表音频的播放位置：当前与上一个播放的条目位置及其栏目
 */
public class AudioHelper {
    private static final AudioHelper instance = new AudioHelper();

    /**
     * -1 means no position or menu recorded.
     */
    private int curPos = -1;
    private int prePos = -1;
    private int curMenuId = -1;
    private boolean playing;

    public static AudioHelper getInstance() {
        return instance;
    }

    public int getCurPos() {
        return curPos;
    }

    public int getPrePos() {
        return prePos;
    }

    public int getCurMenuId() {
        return curMenuId;
    }

    /**
     * 该栏目第 position 条是否正在播放
     */
    public boolean isPlaying(int menuId, int position) {
        return playing && curMenuId == menuId && curPos == position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * 播放列表第 position 条的音频；它正在播放时则停止
     */
    public void play(Context context, int position, NewItem item) {
        // Tapping the playing item stops it; the recorded positions stay as they were.
        if (isPlaying(item.getMenuid(), position)) {
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            return;
        }
        // Example: curMenuId 5, curPos 2, then a tap on menu 5 position 4 gives prePos 2 and
        // curPos 4; a tap on menu 7 position 0 gives prePos -1, since a position from another menu
        // is not kept.
        prePos = curMenuId == item.getMenuid() ? curPos : -1;
        curPos = position;
        curMenuId = item.getMenuid();
        Intent intent = new Intent(context, AudioPlayerService.class);
        // The item travels to the service as the "newItem" extra.
        intent.putExtra("newItem", item);
        context.startService(intent);
    }
}
