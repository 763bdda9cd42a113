package com.drabetro.ctmediacloud.base;

/**
 * 占位：上传回调，由上传一期（J7-J9）写全
 */
public abstract class UploadSubscriber<T> {
    public abstract void onSuccess(T entity);

    public abstract void onFailure(Throwable error);

    public abstract void onLoading(long current, long total);
}
