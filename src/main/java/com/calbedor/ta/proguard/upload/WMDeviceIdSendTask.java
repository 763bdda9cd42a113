/*
 * Uploads a new WM device id along with the current device id published by DeviceIdSendTask, the
 * site id, uuid, OS label and SDK version. The callback is called only after a 200 reply. Any
 * failure, including one thrown by the callback, parks the task in the static retryTask, and each
 * run clears that slot first.
 */
package com.calbedor.ta.proguard.upload;

import android.os.Build;

import com.calbedor.ta.TA.Callback;
import com.calbedor.ta.proguard.TaApi;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.AndroidVersions;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

/**
 * 上传新的WM设备ID，成功后回调。
 */
public class WMDeviceIdSendTask implements Runnable {

    public volatile static WMDeviceIdSendTask retryTask;

    private String wmDeviceId;
    /**
     * May be null, in which case success passes without notice.
     */
    private Callback callback;

    public WMDeviceIdSendTask(String wmDeviceId, Callback callback) {
        this.wmDeviceId = wmDeviceId;
        this.callback = callback;
    }



    @Override
    public void run() {
        try{
            retryTask = null;
            TaApi api = ServiceLocator.getApi();
            SdkContext sdkContext = SdkContext.getInstance();
            long siteId = sdkContext.getMpId();
            String sdkVersion = "2.1.2";
            String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
            String uuid = sdkContext.getUuid();
            logSend(siteId, wmDeviceId, uuid, os, sdkVersion);
            // 设备类别固定填入imei---imei
            Response response = api.sendWMDeviceId(siteId,uuid,os,sdkVersion, DeviceIdSendTask.deviceId,wmDeviceId,"imei---imei");
            logResponse(response.toString());
            if(!response.isSuccessful()){
                throw new Exception("response code:" + response.code());
            }
            if(callback != null){
                // Runs on the thread executing this task, not on the thread that created it.
                callback.call();
            }
        } catch (Exception e){
            retryTask = this;
            Logger2.logWarnWithException("catch exception when send device id.", e);
        }
    }

    private void logSend(long siteId, String deviceId, String uuid, String os, String sdkVersion){
        Logger2.logMjInfo(Utils.format("updateWMDeviceId:{mpId: %d, newWMDeviceID:%s, oldWMDeviceId:%s, " +
                        "uuid:%s, os:%s, sv:%s}", siteId, deviceId, uuid,
                uuid, os, sdkVersion));
    }

    private void logResponse(String resp){
        Logger2.logMjInfo(Utils.format("SendDeviceId:%s", resp));
    }
}
