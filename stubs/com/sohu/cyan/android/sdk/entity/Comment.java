/*
 * Stand-in for Sohu Changyan's comment entity (the SDK is not served): the public fields the app copies into its
 * CommentEntity, filled from the comments that the CMS stand-in keeps.
 */
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

public class Comment {
    public long comment_id;
    public long reply_id;
    public long create_time;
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
    public ArrayList<Comment> comments;
    public ArrayList<Comment> childComment;
    public ArrayList<String> attachments;
}
