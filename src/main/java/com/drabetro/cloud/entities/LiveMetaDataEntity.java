/*
 * A single live entry or chat message with text, author, publish time and like state. It keeps two
 * IDs and getId picks one by a flag, so the same record serves both kinds of item.
 */
package com.drabetro.cloud.entities;

/**
 * 直播的一条内容（图文直播条目或聊天消息），也用于点赞数（元数据）
 */
public class LiveMetaDataEntity {
    private int id;
    private int msgid;
    private String published_ts;
    private String text;
    private String nickname;
    private int likes;
    private boolean liked;
    /** 日期标签，只在每天的第一条上显示，为 null 时不显示 */
    public String date;

    /**
     * @param live true 为直播条目的 id，false 为聊天消息的 id
     */
    public int getId(boolean live) {
        // For example, a record with id 12 and msgid 0 returns 12 for getId(true) and 0 for
        // getId(false). Neither field has a plain getter of its own.
        return live ? id : msgid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    /** 发布时间，Unix 秒 */
    public String getPublished_ts() {
        // This is returned as a string, so callers parse it before doing any time arithmetic.
        return published_ts;
    }

    public void setPublished_ts(String published_ts) {
        this.published_ts = published_ts;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
