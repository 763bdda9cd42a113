/*
 * Static entry point of the SDK. init checks the parameters and stores a TrackingService, which
 * getInstance then returns. Before init, or after an init that threw, getInstance returns the
 * no-op TATracker.EMPTY, so tracking calls are dropped rather than failing.
 */
package com.calbedor.ta;

import android.content.Context;

import com.calbedor.ta.proguard.TrackingService;
import com.calbedor.ta.proguard.upload.WMDeviceIdSendTask;
import com.calbedor.ta.proguard.util.Logger2;

public class TA {

    private static TrackingService instance;

    public static TATracker getInstance() {
        if (instance != null) {
            return instance;
        }
        return TATracker.EMPTY;
    }

    public static void init(Context context, Config config) {
        try {
            //检测初始化参数
            TrackingService.checkInitParams(context, config);
            instance = new TrackingService(context.getApplicationContext(), config);
        } catch (Exception ex) {
            Logger2.logMjError("TA SDK init error.", ex);
        }
    }

    public static void sendWMDeviceId(String wmDeviceId, Callback callback) {
        // Starts a new raw thread for every call; the callback goes to the task to be run there.
        new Thread(new WMDeviceIdSendTask(wmDeviceId, callback)).start();
    }

    public interface Callback {
        void call();
    }

}
