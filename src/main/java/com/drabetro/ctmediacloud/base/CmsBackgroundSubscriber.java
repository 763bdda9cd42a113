/*
 * Adds nothing to CmsSubscriber; it is a separate type that callers can tell apart from ordinary
 * requests.
 */
package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * 不打扰用户的CMS请求回调（轮询、JS-SDK），同样在主线程调用
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
