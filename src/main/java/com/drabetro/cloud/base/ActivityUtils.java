package com.drabetro.cloud.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.NewsItemHolder;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * 打开列表中第index条新闻的详情，列表交给 NewsItemHolder 供详情页翻页
     */
    public static void startNewsDetailActivity(Context context, int index, List<NewItem> list, int listId) {
        NewsItemEntity entity = new NewsItemEntity();
        entity.setLists(list);
        entity.setPosition(index);
        NewsItemHolder.getInstance().setNewsItem(entity);
        startNewsDetailActivity(context, new Intent(), new Bundle(), list.get(index), true);
    }

    public static void startNewsDetailActivity(Context context, int index, List<NewItem> list) {
        startNewsDetailActivity(context, index, list, 0);
    }

    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean withAnim) {
        bundle.putSerializable("newItem", newItem);
        intent.setClass(context, NewsDetailActivity.class).putExtras(bundle);
        context.startActivity(intent);
        if (withAnim) {
            AnimationUtil.setActivityAnimation(context, 0);
        }
    }

    /**
     * 会员完成 actionCode（如 "SYS_SHARE"）得积分：通知CMS，不等结果
     */
    public static void getIntegarl(Context context, String actionCode) {
        CTMediaCloudRequest.getInstance().requestIntegarl(actionCode, Object.class, new CmsSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
