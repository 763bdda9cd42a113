/*
 * Contract for turning page, timed page, account and app lifecycle events into records and for
 * sending the device id; every method is declared to throw, and as ConfigAware it also accepts a
 * Config.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.Config;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

public interface EventRecorder extends ConfigAware {
    /**
     * 识别耗时页面事件
     */
    void recordTimedPageEvent(TaPageEventData data, long duration) throws Exception;

    /**
     * 识别用户账号事件
     */
    void recordAccountEvent(TRSAccountEventType eventType, TRSUserAccount userAccount) throws Exception;

    /**
     * 识别应用事件
     */
    void recordAppEvent(TRSAppEvent appEvent) throws Exception;

    /**
     * 记录页面事件
     */
    void recordPageEvent(TaPageEventData data) throws Exception;

    /**
     * 发送设备ID
     */
    void sendDeviceId(Config config) throws Exception;


}
