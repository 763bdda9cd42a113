/*
 * Stand-in for ShareSDK's PlatformActionListener (cn.sharesdk.framework; the SDK is not served): the result of a
 * platform action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * 平台操作结果回调
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
