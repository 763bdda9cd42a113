package com.zt.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 列表内视频播放器管理：记住当前的列表内播放器视图，切页、滚出列表或退出时暂停、释放它。
 */
public class IjkVideoPlayerManager {
    private static IjkVideoPlayerManager instance;
    private View currentPlayerView;

    private IjkVideoPlayerManager() {
    }

    public static synchronized IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    /**
     * 当前在列表内播放的播放器视图（没有时为 null）
     */
    public void setCurrentPlayerView(View playerView) {
        if (currentPlayerView != null && currentPlayerView != playerView) {
            release();
        }
        currentPlayerView = playerView;
    }

    /**
     * 暂停当前播放器
     */
    public void onPause() {
        if (currentPlayerView instanceof MediaController.MediaPlayerControl) {
            MediaController.MediaPlayerControl player = (MediaController.MediaPlayerControl) currentPlayerView;
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * 停止并忘掉当前播放器
     */
    public void release() {
        if (currentPlayerView instanceof VideoView) {
            ((VideoView) currentPlayerView).stopPlayback();
        } else {
            onPause();
        }
        currentPlayerView = null;
    }

    /**
     * 列表滚动后调用：当前播放器滚出该列表的可见区域（或所在行已被回收）时暂停
     */
    void pauseIfScrolledAway(ViewGroup list) {
        View player = currentPlayerView;
        if (player == null || list == null) {
            return;
        }
        ViewParent parent = player.getParent();
        while (parent instanceof View && parent != list) {
            parent = parent.getParent();
        }
        if (parent == list) {
            Rect rect = new Rect();
            player.getDrawingRect(rect);
            list.offsetDescendantRectToMyCoords(player, rect);
            if (rect.bottom <= 0 || rect.top >= list.getHeight()) {
                onPause();
            }
        } else if (parent == null) {
            // 所在行已从列表上拿下（回收）
            onPause();
        }
    }
}
