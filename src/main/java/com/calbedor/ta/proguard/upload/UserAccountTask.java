/*
 * Sends a user account change to the server with the uid, the name and optional JSON extras. On
 * failure the task parks itself in the static retryTask, which DataUploadTask reruns after each
 * upload. Each run clears that slot first.
 */
package com.calbedor.ta.proguard.upload;

import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户账号上传任务。
 */
public class UserAccountTask implements Runnable {
    static volatile UserAccountTask retryTask;
    TRSUserAccount account;

    public UserAccountTask(TRSUserAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        // A null account returns without clearing or setting retryTask.
        if(account == null) return;

        // Stays null when extras are missing or empty, so no JSON is sent for them.
        String extras = null;
        try{
            retryTask = null;
            SdkContext sdkContext = SdkContext.getInstance();
            String uuid = sdkContext.getUuid();
            long siteId = sdkContext.getMpId();
            String uid = account.uid();
            String userName = account.name();

            Map<String, Object> map = account.extras();
            if(map != null && !map.isEmpty()){
                // Converts the extras map into a JSON object string, for example {"level":3}.
                extras = new JSONObject(map).toString();
            }
            logAccountChange(siteId, uid, userName, extras);

            Response response = ServiceLocator.getApi()
                    .sendUserAccount(siteId, uuid, uid, userName, extras);
            logResponse(response.toString());

            // Any status other than 200 is turned into an exception so that the catch block queues
            // a retry.
            if(!response.isSuccessful()){
                throw new Exception("response code:" + response.code());
            }
        } catch (Exception e){
            retryTask = this;
            Logger2.logWarnWithException("catch exception when sent user account.", e);
        }
    }

    private void logAccountChange(long siteId, String uid, String userName, String extras) {
        Logger2.logMjInfo(Utils.format("UserAccountChanged:{mpId:%d, uid:%s, name:%s, extras:%s}",
                siteId, uid, userName, extras));
    }

    private void logResponse(String resp){
        Logger2.logMjInfo(Utils.format("UserAccountChanged:%s", resp));
    }
}
