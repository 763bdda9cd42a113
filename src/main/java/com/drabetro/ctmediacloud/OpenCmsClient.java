/*
 * Wraps the RxJava Subscription of one request. cancelRequests unsubscribes it, so no further
 * events reach the subscriber.
 */
package com.drabetro.ctmediacloud;

import rx.Subscription;

/**
 * 一次CMS请求，可取消；取消后不再回调
 */
public class OpenCmsClient {
    private final Subscription subscription;

    OpenCmsClient(Subscription subscription) {
        this.subscription = subscription;
    }

    public void cancelRequests() {
        subscription.unsubscribe();
    }
}
