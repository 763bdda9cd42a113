package com.drabetro.ctmediacloud.base;

import rx.Subscriber;

/**
 * 请求结果缓存：成功的结果按URL保存，请求失败时按URL读回
 */
public interface CacheCallback {

    /**
     * 有缓存时 onNext(对象)，没有时 onError
     */
    <T> void getCacheContent(String url, Class<T> clazz, Subscriber<T> subscriber);

    <T> void saveCacheContent(String url, T content);
}
