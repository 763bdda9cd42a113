/*
 * Base request callback that holds a Context. By default, onError reduces a CmsException to its
 * message, so a subclass must override onError to see the code and info.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * CMS请求回调，在主线程调用
 */
public abstract class CmsSubscriber<T> {
    protected Context context;

    public CmsSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    /**
     * 请求失败；默认把信息交给 onFailure
     */
    public void onError(CmsException e) {
        onFailure(e.getMessage());
    }
}
