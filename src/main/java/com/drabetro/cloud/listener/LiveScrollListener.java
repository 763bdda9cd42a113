package com.drabetro.cloud.listener;

/**
 * 直播页的新内容提示
 */
public interface LiveScrollListener {
    /**
     * @param tab  标签（1 直播）
     * @param show 显示或隐藏提示
     */
    void showNewDataTip(int tab, boolean show);
}
