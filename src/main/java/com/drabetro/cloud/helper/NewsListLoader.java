/*
 * Loads paged column news lists, local-column lists and personal column data through the CMS
 * request singleton. Each caller's LoadCallback is wrapped in the same kind of subscriber, built
 * by one factory method. The subscriber passes success straight through and folds both failure
 * paths into onFailure, so callers get a single string on any error. The loader keeps no state;
 * the singleton only gives call sites one entry point.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 栏目新闻列表的加载
 */
public class NewsListLoader {
    private static final NewsListLoader instance = new NewsListLoader();

    public static NewsListLoader getInstance() {
        return instance;
    }

    /**
     * 加载一页；失败时回调服务器的错误码（如 "4004"），网络错误时回调错误信息
     */
    public void loadNewsList(Context context, String menuId, int page, int pageSize, final LoadCallback<MenuListEntity> callback) {
        CTMediaCloudRequest.getInstance().requestNewsList(menuId, page, pageSize, MenuListEntity.class,
                subscriber(context, callback));
    }

    /**
     * 本地栏目加载一页：城市名 city，没有时按经度 lng、纬度 lat 定位的城市
     */
    public void loadNewsList(Context context, String menuId, int page, int pageSize, String city, String lng, String lat,
                             final LoadCallback<MenuListEntity> callback) {
        CTMediaCloudRequest.getInstance().requestNewsList(menuId, page, pageSize, city, lng, lat, MenuListEntity.class,
                subscriber(context, callback));
    }

    /**
     * 加载定制栏目的数据（PersonalEntity）
     */
    public void loadPersonalData(Context context, String menuId, final LoadCallback<PersonalEntity> callback) {
        CTMediaCloudRequest.getInstance().requestPersonalData(menuId, PersonalEntity.class, subscriber(context, callback));
    }

    /**
     * 把请求结果交给 callback；失败时回调服务器的错误码（如 "4004"），网络错误时回调错误信息
     */
    private static <K> CmsSubscriber<K> subscriber(Context context, final LoadCallback<K> callback) {
        return new CmsSubscriber<K>(context) {
            @Override
            public void onSuccess(K entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void onError(CmsException e) {
                // A nonzero server code wins and is sent as its decimal string, e.g. code 4004
                // becomes "4004". With code 0 the exception message is sent instead. Routing
                // through onFailure keeps a single error path to the callback.
                onFailure(e.getCode() != 0 ? String.valueOf(e.getCode()) : e.getMessage());
            }
        };
    }

    public interface LoadCallback<K> {
        void onSuccess(K entity);

        void onFailure(String msg);
    }
}
