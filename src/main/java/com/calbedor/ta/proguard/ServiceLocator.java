package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.Config;
import com.calbedor.ta.proguard.net.ApiCallback;

/**
 * ServiceLocator
 */

public class ServiceLocator {

    private static volatile RecordStore eventStore;
    private static volatile SessionTracker sessionTracker;
    private static volatile ApiCallback httpClient;
    private static volatile TaApi recordStore;
    private static boolean encrypted;
    /**
     * 获取记录API
     *
     * @return TaApi
     */
    public static TaApi getApi() {
        if (recordStore != null) {
            return recordStore;
        }
        synchronized (TaApi.class) {
            if (recordStore == null) {
                recordStore = new ServerApi(SdkContext.getInstance().getAppId(), encrypted);
            }
        }

        return recordStore;
    }

    public static RecordStore getRecordStore() {
        if (eventStore != null) {
            return eventStore;
        }
        synchronized (RecordStore.class) {
            if (eventStore == null) {
                eventStore = new DataStore(SdkContext.getInstance().getContext());
            }
        }
        return eventStore;
    }

    public static SessionTracker getSessionTracker() {
        if (sessionTracker != null) {
            return sessionTracker;
        }

        synchronized (SessionTracker.class) {
            if (sessionTracker == null) {
                sessionTracker = new DataUploadThread();
            }
        }
        return sessionTracker;
    }

    static ApiCallback getHttpClient() {
        if (httpClient != null) {
            return httpClient;
        }
        synchronized (ApiCallback.class) {
            if (httpClient == null) {
                httpClient = new ApiCallback();
            }
        }
        return httpClient;
    }

    static void init(Context context, Config config) {
        SdkContext.init(context, config);
        encrypted = config.isEncryptEnabled();
    }

}
