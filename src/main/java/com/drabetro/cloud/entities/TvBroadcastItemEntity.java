/*
 * Serializable bean for one TV or radio channel. It holds the stream URL, the play_control setting
 * and the list of programme dates. Besides those, it carries two client-side flags, controled and
 * playBack, which are changed through their setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一个电视或广播频道：名称、台标、直播流地址与节目单的日期；play_control 为 1 时直播地址由后台控制（control_url）
 */
public class TvBroadcastItemEntity implements Serializable {
    private int id;
    private String name;
    private String thumb;
    private String url;
    /**
     * An int that defaults to 0, so it is never 1 unless the server sends 1.
     */
    private int play_control;
    private String control_url;
    private boolean controled;
    /**
     * Starts false, meaning live playback rather than a replayed programme.
     */
    private boolean playBack;
    /**
     * Null until set, so code iterating it has to handle a missing list.
     */
    private List<TvBroadcastDateEntity> dates;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlay_control() {
        return play_control;
    }

    public void setPlay_control(int play_control) {
        this.play_control = play_control;
    }

    public void setControl_url(String control_url) {
        this.control_url = control_url;
    }

    public void setControled(boolean controled) {
        this.controled = controled;
    }

    /** 是否在回看节目（回看时不切换直播地址） */
    public boolean isPlayBack() {
        return playBack;
    }

    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
    }

    public List<TvBroadcastDateEntity> getDates() {
        return dates;
    }

    public void setDates(List<TvBroadcastDateEntity> dates) {
        this.dates = dates;
    }
}
