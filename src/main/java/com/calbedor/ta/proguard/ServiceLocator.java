/*
 * Lazily creates and caches one shared API client, record store, upload scheduler and HTTP client,
 * using double-checked locking on volatile fields. init must run first: it initializes SdkContext,
 * whose base URL and context the getters read, and stores the encryption flag for ServerApi.
 */
package com.calbedor.ta.proguard;

import android.content.Context;

import com.calbedor.ta.Config;
import com.calbedor.ta.proguard.net.HttpClient;

/**
 * ServiceLocator
 */

public class ServiceLocator {

    private static volatile RecordStore recordStore;
    private static volatile UploadScheduler uploadScheduler;
    private static volatile HttpClient httpClient;
    private static volatile TaApi api;
    private static boolean encrypted;
    /**
     * 获取记录API
     *
     * @return TaApi
     */
    public static TaApi getApi() {
        if (api != null) {
            return api;
        }
        synchronized (TaApi.class) {
            if (api == null) {
                // encrypted is read only when the API is first created, so an init after the first
                // getApi call does not change it.
                api = new ServerApi(SdkContext.getInstance().getBaseUrl(), encrypted);
            }
        }

        return api;
    }

    public static RecordStore getRecordStore() {
        if (recordStore != null) {
            return recordStore;
        }
        synchronized (RecordStore.class) {
            if (recordStore == null) {
                // DataStore gets the context that SdkContext holds at first use.
                recordStore = new DataStore(SdkContext.getInstance().getContext());
            }
        }
        return recordStore;
    }

    public static UploadScheduler getUploadScheduler() {
        if (uploadScheduler != null) {
            return uploadScheduler;
        }

        synchronized (UploadScheduler.class) {
            if (uploadScheduler == null) {
                uploadScheduler = new DataUploadThread();
            }
        }
        return uploadScheduler;
    }

    static HttpClient getHttpClient() {
        if (httpClient != null) {
            return httpClient;
        }
        synchronized (HttpClient.class) {
            if (httpClient == null) {
                httpClient = new HttpClient();
            }
        }
        return httpClient;
    }

    static void init(Context context, Config config) {
        SdkContext.init(context, config);
        encrypted = config.isEncryptEnabled();
    }

}
