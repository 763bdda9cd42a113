/*
 * Serves as the host app's tracker. The constructor sets up the service locator, event dispatcher,
 * activity tracker, shake detector and page cache, then sends the device id and starts activity
 * tracking. Page start and end calls are paired through the pending page cache to measure visit
 * time. Custom, lifecycle and account events become dispatcher calls, and config changes go to
 * both the dispatcher and the shake detector. Each public callback catches and logs its own
 * exceptions, so a tracking failure is never thrown to the caller.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.ta.TATracker;
import com.calbedor.ta.Config;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.util.Logger2;
import com.calbedor.ta.proguard.util.Utils;

import java.util.Map;

public class TrackingService implements AppEventListener, TATracker, ConfigAware {

    private EventRecorder dispatcher;
    private PendingPageCache pageTracker;
    private ActivityTracker activityTracker;
    private ShakeDetector shakeDetector;
    private Config config;

    public TrackingService(Context appContext, Config conf) throws Exception {
        // Must run first: the EventDispatcher constructor gets the upload scheduler from
        // ServiceLocator.
        ServiceLocator.init(appContext, conf);
        this.config = conf;
        this.dispatcher = new EventDispatcher(appContext, conf);
        this.activityTracker = new ActivityTracker(appContext, conf.isLogEnabled(), this);
        this.shakeDetector = new ShakeDetector(conf);
        this.pageTracker = new PendingPageCache();

        // The device id is sent before activity tracking starts.
        dispatcher.sendDeviceId(conf);
        activityTracker.initFromActivityThread();
    }

    /**
     * The checks run in order (context, main process, main thread, config, app key, mpId), and the
     * first failure throws with its message; an mpId of 0 or less is rejected.
     */
    public static void checkInitParams(Context context, Config config) throws Exception {
        if (context == null) {
            throw new Exception("context == null");
        }
        if (!Utils.isMainProcess(context)) {
            throw new Exception("you must init SDK in main process.");
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new Exception("you must init SDK in main thread.");
        }
        if (config == null) {
            throw new Exception("TAConfigure == null.");
        }
        if (TextUtils.isEmpty(config.getAppKey())) {
            throw new Exception("TA appkey is empty.");
        }
        if (config.getMpId() <= 0) {
            throw new Exception("TA mpId is not available.");
        }
    }

    @Override
    public void onPageStart(String pageName) {
        try {
            Logger2.logInfo("on page start: " + pageName);
            // Stores a pending entry under the page name; onPageEnd looks it up to get the start
            // time and referrer.
            pageTracker.addPending(pageName);
        } catch (Exception ex) {
            Logger2.logMjError("record page start error.", ex);
        }
    }

    @Override
    public void applyConfig(Config config) {
        try {
            this.config = config;
            dispatcher.applyConfig(config);
            shakeDetector.applyConfig(config);
        } catch (Exception ex) {
            Logger2.logWarnWithException("TAService#onConfigureChanged()", ex);
        }
    }

    @Override
    public void onPageEnd(String pageName, Map<String, Object> data) {
        try {
            Logger2.logInfo("on page end: " + pageName);
            final PendingPageCache.PendingEntry pageInfo = pageTracker.takePending(pageName);
            // An end with no matching start records nothing.
            if (null == pageInfo) {
                Logger2.logWarn("onPageEnd get a null pageInfo, "
                        + " probably not call onPageStart() method.");
                return;
            }

            final long startTimestamp = pageInfo.timestamp;
            // Only a positive start time gives a duration: a start at 10000 and an end at 13500
            // gives 3500 ms.
            if (startTimestamp > 0) {
                final long pageDuration = System.currentTimeMillis() - startTimestamp;
                final TaPageEventData item = new TaPageEventData();
                item.setRefer(pageInfo.referrer);
                item.setPageType(pageName);
                // Uses A0010, the same code that onEvent(String, Map) treats as a timed page
                // event.
                item.code("A0010");
                item.putExtras(data);
                item.setPageView(activityTracker.buildSessionKey());
                item.setVisitTime(startTimestamp);
                dispatcher.recordTimedPageEvent(item, pageDuration);
            } else {
                Logger2.logWarn("start timestamp is 0.");
            }
        } catch (Exception ex) {
            Logger2.logMjError("record page end error.", ex);
        }
    }

    @Override
    public void onEvent(TRSAppEvent appEvent) {
        try {
            dispatcher.recordAppEvent(appEvent);
            shakeDetector.onEvent(appEvent);
        } catch (Exception ex) {
            Logger2.logWarnWithException("TAService#onEvent(TRSAppEvent).", ex);
        }
    }

    @Override
    public void onEvent(String eventCode, Map<String, Object> data) {
        try {
            if (TextUtils.isEmpty(eventCode)) {
                // Thrown and caught just below, so an empty code is only logged.
                throw new Exception("event code is empty.");
            }

            final TaPageEventData item = new TaPageEventData();
            item.putExtras(data);
            item.setVisitTime(System.currentTimeMillis());
            item.code(eventCode);
            item.setPageView(activityTracker.buildSessionKey());
            // Custom events get a sequence number, while page ends recorded in onPageEnd do not.
            item.setSeNo(activityTracker.nextSequence());

            // For A0010 the page type comes from the "se_pt" key in data, and the duration from
            // the "se_dur" extra.
            if ("A0010".equals(eventCode)) {
                item.setPageType(Utils.getMapString(data, "se_pt"));
                item.setRefer(pageTracker.getReferrer());
                dispatcher.recordTimedPageEvent(item, item.getSafeLong("se_dur"));
            } else {
                dispatcher.recordPageEvent(item);
            }
        } catch (Exception ex) {
            Logger2.logMjError("MJ record event error.", ex);
        }
    }

    @Override
    public void onEvent(TRSAccountEventType eventType, TRSUserAccount account) {
        try {
            dispatcher.recordAccountEvent(eventType, account);
        } catch (Exception ex) {
            Logger2.logWarnWithException("onEvent(TRSAccountEventType, TRSUserAccount)", ex);
        }
    }

}
