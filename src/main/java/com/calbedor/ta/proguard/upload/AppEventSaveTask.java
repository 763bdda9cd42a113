/*
 * Saves an app event in the background by supplying the DataSaveTask pipeline with a
 * TaAppEventData map built from the stored event.
 */
package com.calbedor.ta.proguard.upload;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.EventContext;
import com.calbedor.ta.proguard.TaAppEventData;

import java.util.Map;

/**
 * App事件保存任务。异步保存数据。
 */
public class AppEventSaveTask extends DataSaveTask {
    private TRSAppEvent event;

    public AppEventSaveTask(EventContext eventContext, TRSAppEvent event) {
        super(eventContext);
        this.event = event;
    }

    @Override
    protected Map<String, Object> buildData(EventContext eventContext) throws Exception {
        // The event context is not read here; DataSaveTask merges it in later.
        return new TaAppEventData(event);
    }
}
