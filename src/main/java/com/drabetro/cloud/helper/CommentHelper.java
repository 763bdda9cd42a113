/*
 * Loads a page of comments for a content id through the Cyan SDK and reports the result through
 * CommentCallback. It also reads, from XmlUtils storage, the ids of comments this device supported
 * or opposed. The two state loaders share loadStates and differ only in the stored key. Each calls
 * its callback at once, on the calling thread.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * 稿件评论（畅言）：按页加载评论，以及本机赞过、踩过的评论
 */
public class CommentHelper {

    public interface CommentCallback {
        void onFailure(String errorMsg);

        void onSuccess(boolean isOnline, TopicLoadResp response);
    }

    /**
     * 加载稿件 contentId 的第 page 页评论（第一页带热门评论）
     */
    public static void loadComments(Activity context, boolean refresh, long topicId, String contentId, int page, int pageSize,
                                    int appId, final CommentCallback callback) {
        // contentId, page and pageSize go to loadTopic. A success always reports isOnline as true,
        // and a failure passes only the exception message on.
        CyanSdk.getInstance(context).loadTopic(contentId, page, pageSize, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp response) {
                callback.onSuccess(true, response);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }

    /** 本机赞过的评论 */
    public static void loadSupportStates(Activity context, Action1<HashMap<Long, Boolean>> callback) {
        callback.call(loadStates(context, "comment_supported"));
    }

    /** 本机踩过的评论 */
    public static void loadOpposeStates(Activity context, Action1<HashMap<Long, Boolean>> callback) {
        callback.call(loadStates(context, "comment_opposed"));
    }

    private static HashMap<Long, Boolean> loadStates(Context context, String key) {
        HashMap<Long, Boolean> states = new HashMap<>();
        // The stored value is a comma-separated list of ids, and empty pieces are skipped, so
        // "12,,34" gives {12=true, 34=true} and a missing key gives an empty map. A repeated id
        // collapses into one entry. A piece that is not a number makes Long.parseLong throw
        // NumberFormatException.
        for (String id : XmlUtils.getInstance(context).getKeyStringValue(key, "").split(",")) {
            if (!id.isEmpty()) {
                states.put(Long.parseLong(id), true);
            }
        }
        return states;
    }
}
