/*
 * Process-wide holder of two public ids, created lazily by getInstance. Any code can read or write
 * the fields directly, and release resets both to 0.
 */
package com.drabetro.cloud.views;

/**
 * 当前浏览的频道（父菜单 id + 菜单 id），供统计使用的全局单例
 */
public class TrackingState {
    private static TrackingState instance;

    public int parentId;
    public int menuId;

    private TrackingState() {
    }

    public static synchronized TrackingState getInstance() {
        if (instance == null) {
            instance = new TrackingState();
        }
        return instance;
    }

    /**
     * 离开频道时清空
     */
    public void release() {
        parentId = 0;
        menuId = 0;
    }
}
