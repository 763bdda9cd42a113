package com.drabetro.ctmediacloud.base;

/**
 * 上传回调：进度在上传线程，结果在主线程
 */
public abstract class UploadSubscriber<T> {

    /** 已上传 current 字节，共 total 字节 */
    public void onLoading(long current, long total) {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
