package com.drabetro.cloud.listener;

/**
 * 直播聊天的新消息提示
 */
public interface LiveChatListener {
    /**
     * @param tab  标签（2 聊天）
     * @param show 显示或隐藏提示
     */
    void setNewMessageTip(int tab, boolean show);

    /** 新到的消息文字 */
    void onNewMessages(String[] texts);
}
