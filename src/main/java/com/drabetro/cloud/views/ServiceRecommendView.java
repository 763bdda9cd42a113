/*
 * A ServiceListView created with no list-click listener. setData forwards the recommendations to
 * setService_list, so rendering, null handling and click navigation are the parent's.
 */
package com.drabetro.cloud.views;

import android.content.Context;

import com.drabetro.cloud.entities.ServiceListEntity;

import java.util.List;

/**
 * 服务大厅顶部的推荐服务：一行服务入口，点击打开服务
 */
public class ServiceRecommendView extends ServiceListView {

    public ServiceRecommendView(Context context) {
        super(context, null);
    }

    public void setData(List<ServiceListEntity> recommends, String pageSource) {
        setService_list(recommends);
    }
}
