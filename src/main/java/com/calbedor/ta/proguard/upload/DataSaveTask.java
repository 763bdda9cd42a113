/*
 * Runs one save of event data as a Runnable. A subclass builds the map, and run enriches it with
 * event-context and common SDK fields and normalizes the session success flag. It then inserts the
 * map into the record store and tells the upload scheduler about the new row. A failure at any
 * step is logged and the event is dropped without retry.
 */
package com.calbedor.ta.proguard.upload;

import com.calbedor.ta.proguard.EventContext;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

import java.util.Map;

/**
 * 事件保存任务。异步保存数据。
 */
public abstract class DataSaveTask implements Runnable {
    private EventContext taContext;

    public DataSaveTask(EventContext eventContext) {
        this.taContext = eventContext;
    }

    /**
     * 根据事件上下文创建将要保存的事件数据
     * @param eventContext  在触发事件创建的上下文对象
     * @return  将要保存的事件数据
     * @throws Exception 可能出现异常
     */
    protected abstract Map<String, Object> buildData(EventContext eventContext) throws Exception;

    /**
     * 事件是否为SuspendEvent(StartupEvent)事件
     * @return true: SuspendEvent(StartupEvent) , 否则false
     */
    private boolean isStartupOrSuspend(Map<String, Object> map){
        // A null map is treated as a regular event.
        if(map == null){
            return false;
        }
        String eventKey = Utils.getMapString(map, "e_key");
        return "bas_startup".equals(eventKey) ||
                "bas_suspend".equals(eventKey);
    }


    /**
     * 转换SessionW字段的可读性 FALSE => 1, TRUE => 0
     */
    private void convertSuccessFlag(Map<String, Object> map){
        if(map == null) return;
        Object obj = map.get("se_su");
        if(obj != null && obj instanceof Boolean){
            boolean success = (boolean) obj;
            // Boolean true becomes 0 and false becomes 1; a value already stored as a number is
            // left untouched.
            map.put("se_su", success ? 0 : 1);
        }
    }

    @Override
    public void run() {
        try{
            Map<String, Object> eventData = buildData(taContext);
            // A subclass returning null ends the save without storing anything.
            if(eventData == null) return;

            // 添加EventContext数据
            EventContext.fillInto(taContext, eventData);

            // 附加通用信息
            SdkContext.fillCommonInfo(eventData);

            // 转换Session标志
            convertSuccessFlag(eventData);

            // 写数据到数据库
            long rowId = ServiceLocator.getRecordStore().insertRecord(eventData);
            // The startup/suspend check runs after enrichment, so it sees the final e_key value.
            ServiceLocator.getUploadScheduler().onRecordSaved(rowId, isStartupOrSuspend(eventData));
        } catch (Exception e){
            Logger2.logError("ta data save error.", e);
        }
    }

}
