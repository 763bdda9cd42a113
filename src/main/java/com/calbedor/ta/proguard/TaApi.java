/*
 * Server calls of the SDK: sendShakeData reports through a callback, while the rest post event
 * JSON, user account data or device id changes, block, return the server Response and are declared
 * to throw.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.net.HttpClient;
import com.calbedor.ta.proguard.net.Response;

/**
 * -事件接口
 */
public interface TaApi {

    void sendShakeData(long mpId, String wmDeviceId, String deviceModel, String deviceName, HttpClient.ApiResponseCallback callback);

    Response sendWMDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion, String deviceId,
                                String wmDeviceId, String machineCode) throws Exception;

    Response sendEvents(String eventsJson) throws Exception;

    Response sendUserAccount(long mpId, String wmDeviceId, String uidstr, String userName, String userInfo)
            throws Exception;

    Response sendDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion,
                                 String oldDeviceId, String deviceId) throws Exception;
}
