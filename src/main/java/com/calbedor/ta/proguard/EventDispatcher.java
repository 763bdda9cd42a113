/*
 * Turns tracking calls into save and send tasks that run on a pool of four threads, each task
 * capturing the EventContext current when it is queued. Login, modify, logout and config changes
 * replace that context with a new instance, so tasks queued earlier keep the old one. Config is
 * also passed to the upload scheduler, at construction and on every change.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ta.Config;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.upload.AppEventSaveTask;
import com.calbedor.ta.proguard.upload.DeviceIdSendTask;
import com.calbedor.ta.proguard.upload.PageEventSaveTask;
import com.calbedor.ta.proguard.upload.UserAccountTask;
import com.calbedor.ta.proguard.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventDispatcher implements EventRecorder {

    /**
     * Replaced, never changed in place; each task holds the instance that was current when it was
     * submitted.
     */
    private EventContext eventContext;
    private ExecutorService executor;

    EventDispatcher(Context context, Config config) throws Exception {
        if (null == context) {
            throw new Exception("context == null.");
        }

        if (null == config) {
            throw new Exception("configure is empty.");
        }

        this.eventContext = new EventContext(context, config);
        // With four workers, tasks can finish in a different order from the one in which they were
        // submitted.
        this.executor = Executors.newFixedThreadPool(4);
        // The scheduler picks up debug mode right away, before any event is recorded.
        ServiceLocator.getUploadScheduler().applyConfig(config);
    }

    @Override
    public void recordTimedPageEvent(TaPageEventData pageData, long duration) {
        Logger2.logInfo("dispatch page event data.[" + pageData.toString() + "]" + " dur:" + duration);
        executor.execute(new PageEventSaveTask(eventContext, pageData, duration));
    }

    @Override
    public void recordAccountEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        if (null == eventType) {
            return;
        }

        // LOGIN and MODIFY attach the account and send it to the server; LOGOUT only clears the
        // account from the context and sends nothing; any other type does nothing.
        switch (eventType) {
            case LOGIN:
            case MODIFY: {
                eventContext = EventContext.withAccount(eventContext, account);
                executor.execute(new UserAccountTask(account));
                break;
            }
            case LOGOUT: {
                eventContext = EventContext.withAccount(eventContext, null);
                break;
            }
        }
    }

    @Override
    public void recordAppEvent(TRSAppEvent appEvent) {
        if (null == appEvent) {
            return;
        }

        Logger2.logInfo("dispatch app event data. [" + appEvent.toString() + "]");
        executor.execute(new AppEventSaveTask(eventContext, appEvent));
    }

    @Override
    public void applyConfig(Config config) {
        // The context is rebuilt with the new config's machine code before the scheduler is
        // updated.
        eventContext = EventContext.withMachineCode(eventContext, config);
        ServiceLocator.getUploadScheduler().applyConfig(config);
    }

    @Override
    public void recordPageEvent(TaPageEventData pageData) {
        Logger2.logInfo("dispatch page event data.[" + pageData.toString() + "]");
        // Untimed page events go out with a duration of 0.
        executor.execute(new PageEventSaveTask(eventContext, pageData, 0L));
    }

    @Override
    public void sendDeviceId(Config config) {
        if (null == config) {
            return;
        }

        // No task is queued when the device id is null or empty.
        if (!TextUtils.isEmpty(config.getDeviceId())) {
            executor.execute(new DeviceIdSendTask(null, config.getDeviceId()));
        }
    }
}
