/*
 * Comment record with public fields for text, vote and reply counts, author passport, nested
 * replies and attachments. Only the creation time goes through accessors.
 */
package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import java.util.ArrayList;

/**
 * 评论（畅言评论转换而来）；comment_id 为 0 的是“热门评论”“最新评论”标题行
 */
public class CommentEntity {
    public long comment_id;
    public long reply_id;
    public String content;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public float score;
    public String ip;
    public String ip_location;
    public String from;
    public String metadata;
    public Passport passport;
    /**
     * There are two separate reply lists, and both hold the comment library's Comment type rather
     * than this class.
     */
    public ArrayList<Comment> comments;
    public ArrayList<Comment> childComment;
    public ArrayList<String> attachments;
    /** 评论所属的稿件 */
    public NewItem comment_content_info;
    /**
     * This is the only private field and is read and written through getCreate_time and
     * setCreate_time.
     */
    private long create_time;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
