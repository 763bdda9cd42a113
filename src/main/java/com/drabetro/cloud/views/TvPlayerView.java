/*
 * VideoView with tap-to-toggle playback and a remembered source address. changeVideoPath records
 * the url, releases the current player, sets the new url and starts playback if asked. getVideoUrl
 * returns the last url passed in, or null before the first one.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 电视、广播直播播放器（DKPlayer 的 VideoView）：可换成另一个直播地址
 */
public class TvPlayerView extends VideoView {
    private String videoUrl;

    public TvPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 没有控制栏：点击画面暂停或开始播放
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
    }

    /** 当前播放的地址 */
    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPreparing() {
        return getCurrentPlayState() == STATE_PREPARING;
    }

    /** 换成 url 并开始播放 */
    public void changeVideoPath(String url) {
        changeVideoPath(url, true);
    }

    /** 换成 url；start 为 false 时只换地址，等用户开始播放 */
    public void changeVideoPath(String url, boolean start) {
        videoUrl = url;
        // release runs before setUrl, so the old stream's playback is stopped before the new
        // address takes effect.
        release();
        setUrl(url);
        if (start) {
            start();
        }
    }
}
