/*
 * Stand-in for Sohu Changyan's topic answer (the SDK is not served): the topic id, its hot comments (first page),
 * one page of its newest comments and their total.
 */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public ArrayList<Comment> hots;
    public ArrayList<Comment> comments;
}
