/*
 * Fetches a live broadcast's like data through the CMS request layer and hands the parsed result
 * to the caller's Handler, which tells the replies apart by message code. requestLikes turns the
 * returned id array into a map of liked entries and sends it as 101. requestMetaData converts the
 * returned list into LiveMetaDataEntity objects and sends it as 103. On success each method sends
 * a non-null collection, which is empty when the result or its array is missing. A failed request
 * sends nothing, so the handler receives no message for it.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播的点赞状态与点赞数，结果交给 Handler：101 为会员点过赞的条目（HashMap&lt;Integer,Boolean&gt;），103 为各条目的点赞数（ArrayList&lt;LiveMetaDataEntity&gt;）
 */
public class LiveHelper {

    public static void requestLikes(Context context, String shareSiteId, String memberId, String contentId, int liveId,
                                    final Handler handler) {
        CTMediaCloudRequest.getInstance().requestLiveLikes(shareSiteId, memberId, contentId, liveId, JSONObject.class,
                new CmsBackgroundSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        HashMap<Integer, Boolean> liked = new HashMap<>();
                        JSONArray ids = result == null ? null : result.getJSONArray("ids");
                        // Each id becomes a key mapped to true. A duplicate id overwrites the same
                        // key, and a missing array leaves the map empty.
                        for (int i = 0; ids != null && i < ids.size(); i++) {
                            liked.put(ids.getInteger(i), true);
                        }
                        handler.obtainMessage(101, liked).sendToTarget();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public static void requestMetaData(Context context, String shareSiteId, String contentId, final Handler handler) {
        CTMediaCloudRequest.getInstance().requestLiveMetaData(shareSiteId, contentId, JSONObject.class,
                new CmsBackgroundSubscriber<JSONObject>(context) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONArray lists = result == null ? null : result.getJSONArray("lists");
                        ArrayList<LiveMetaDataEntity> metaData = new ArrayList<>();
                        if (lists != null) {
                            metaData.addAll(lists.toJavaList(LiveMetaDataEntity.class));
                        }
                        // Because 103 differs from 101, one Handler can receive both replies and
                        // branch on msg.what.
                        handler.obtainMessage(103, metaData).sendToTarget();
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }
}
