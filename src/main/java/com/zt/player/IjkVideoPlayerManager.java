/*
 * Eager singleton whose onPause and release have empty bodies, so calling them has no effect.
 */
package com.zt.player;

/**
 * 列表内视频播放器管理：切页、退出时暂停、释放列表里正在播放的视频。
 * 本版本的新闻列表行不带播放器，所以没有要暂停或释放的
 */
public class IjkVideoPlayerManager {
    private static final IjkVideoPlayerManager instance = new IjkVideoPlayerManager();

    public static IjkVideoPlayerManager getInstance() {
        return instance;
    }

    public void onPause() {
    }

    public void release() {
    }
}
