/*
 * Drains saved records to the server in batches. Each pass reads up to 20 records, wraps their
 * JSON payloads in one array and sends it. Those rows are deleted only when the server answers 200
 * with the body "ok". After the loop, any pending device-id and user-account sends left by earlier
 * failures are rerun.
 */
package com.calbedor.ta.proguard.upload;

import com.calbedor.ta.proguard.RecordStore;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于上传数据。执行该任务将会尽可能发送全部的数据。
 */
public class DataUploadTask implements Runnable {

    @Override
    public void run() {
        Logger2.logInfo("MUJING data start upload.");
        RecordStore recordStore = ServiceLocator.getRecordStore();
        int batchCount = 0;
        int errCount = 0;
        final int BATCH = 20;
        // Caps one run at 20 passes of 20 records, so at most 400 records, and stops early after 3
        // failed passes or when no records remain.
        while(batchCount < 20 && errCount < 3){
            try {
                RecordStore.Record[] records = recordStore.getRecords(BATCH);
                if(records == null || records.length == 0){
                    break;
                }

                long[] ids = new long[records.length];
                JSONArray jsArray = new JSONArray();
                for(int i = 0; i < records.length; i++){
                    // Each payload must be valid JSON text; a parse error fails the whole pass and
                    // counts toward the error limit.
                    jsArray.put(new JSONObject(records[i].getPayload()));
                    ids[i] = records[i].getId();
                }
                String payLoad = jsArray.toString();

                logConstructed(records.length, payLoad);

                Response resp = ServiceLocator.getApi().sendEvents(payLoad);
                // 服务器确认接收后删除已上传的记录
                if (resp.isSuccessful() && "ok".equals(resp.body().string())) {
                    // Any other reply keeps the rows in the store for a later attempt.
                    recordStore.deleteRecords(ids);
                }
                logMessage(resp.toString());

            } catch (Exception e) {
                errCount += 1;
                Logger2.logWarnWithException("MUJING data upload error.", e);
            } finally {
                // Counted in finally so that failed passes also use up the pass budget.
                batchCount += 1;
            }
        }

        Logger2.logInfo("MUJING data upload finished.");
        // 发送设备ID和用户账号信息
        if(DeviceIdSendTask.retryTask != null){
            // Runs synchronously on this thread; the retry task clears or resets its own retryTask
            // slot.
            DeviceIdSendTask.retryTask.run();
        }
        if(UserAccountTask.retryTask != null){
            UserAccountTask.retryTask.run();
        }
    }

    private void logConstructed(int count, String payLoad) {
        Logger2.logMjInfo(Utils.format("ConstructMessage: {count:%d, data:%s}", count, payLoad));
    }

    private void logMessage(String msg) {
        Logger2.logMjInfo(Utils.format("ConstructMessage: %s", msg));
    }

}
