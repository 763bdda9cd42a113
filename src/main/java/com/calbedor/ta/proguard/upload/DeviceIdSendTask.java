/*
 * Reports a change of device id to the server together with the site id, uuid, OS label and SDK
 * version. A failed send or a non-200 reply stores the task in the static retryTask so
 * DataUploadTask can rerun it after its next upload. The constructor also publishes the new id in
 * the static deviceId field, which WMDeviceIdSendTask reads.
 */
package com.calbedor.ta.proguard.upload;

import android.os.Build;

import com.calbedor.ta.proguard.TaApi;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.AndroidVersions;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

public class DeviceIdSendTask implements Runnable {

    /**
     * Holds at most one pending task; a later failure replaces an earlier one.
     */
    public volatile static DeviceIdSendTask retryTask;
    /**
     * Set on construction rather than after a successful send, so it holds the latest requested id
     * even if that upload failed.
     */
    public static String deviceId;

    private String oldDeviceId;

    public DeviceIdSendTask(String oldDeviceId, String newDeviceId) {
        this.oldDeviceId = oldDeviceId;
        deviceId = newDeviceId;
    }



    @Override
    public void run() {
        try{
            // Cleared before sending so that a success leaves no pending retry, while the catch
            // block sets it again on failure.
            retryTask = null;
            TaApi api = ServiceLocator.getApi();
            SdkContext sdkContext = SdkContext.getInstance();
            long siteId = sdkContext.getMpId();
            String sdkVersion = "2.1.2";
            String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
            String uuid = sdkContext.getUuid();
            logSend(siteId, oldDeviceId, deviceId, uuid, os, sdkVersion);
            Response response = api.sendDeviceId(siteId, uuid, os, sdkVersion, oldDeviceId, deviceId);
            logResponse(response.toString());
            if(!response.isSuccessful()){
                throw new Exception("response code:" + response.code());
            }
        } catch (Exception e){
            retryTask = this;
            Logger2.logWarnWithException("catch exception when send device id.", e);
        }
    }

    private void logSend(long siteId, String oldDeviceId, String newDeviceId, String uuid, String os, String sdkVersion){
            Logger2.logMjInfo(Utils.format("SendDeviceId:{mpId: %d, oldDeviceId:%s, deviceId:%s, " +
                            "uuid:%s, os:%s, sv:%s}", siteId, oldDeviceId, newDeviceId,
                    uuid, os, sdkVersion));
    }

    private void logResponse(String resp){
        Logger2.logMjInfo(Utils.format("SendDeviceId:%s", resp));
    }
}
