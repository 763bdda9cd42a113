/*
 * Stand-in for Sohu Changyan's request callback (the SDK is not served); called on the main thread.
 */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T response);

    void onRequestFailed(CyanException e);
}
