/*
 * Sends a follow or unfollow request for a property on behalf of the logged-in member, then
 * reports whether the member follows it afterward. On success the server's Boolean is passed
 * through. On failure the caller's prior state is reported, so the caller falls back to the state
 * it had before the request.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 会员关注、取消关注属性（网页 attentionAttr）
 */
public class PropertyFollowHelper {

    /**
     * @param action   follow 或 cancelFollow
     * @param followed 请求前是否关注着：请求失败时照此回答
     */
    public static void requestFollow(Context context, String action, String propertyId, final boolean followed,
                                     final FollowCallback callback) {
        CTMediaCloudRequest.getInstance().requestPropertyFollow(action, propertyId, AccountUtils.getMemberId(context),
                Boolean.class, new CmsSubscriber<Boolean>(context) {
                    @Override
                    public void onSuccess(Boolean following) {
                        callback.onResult(following);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onResult(followed);
                    }
                });
    }

    /**
     * 请求后会员是否关注着这个属性
     */
    public interface FollowCallback {
        void onResult(boolean success);
    }
}
