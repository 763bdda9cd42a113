/*
 * Reads and writes a per-id map of Long keys to Boolean flags in local storage, off the calling
 * thread. Both methods build the same key from the id, so a load for an id returns what was saved
 * for that id. Each call starts its own HandlerThread, which handles one empty message and then
 * quits.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cmstopcloud.librarys.utils.AppUtil;

import java.util.HashMap;

/**
 * 倒序缓存辅助类
 */

public class ReversedCacheHelper {

    /**
     * 读取倒序缓存
     */
    public static void loadReversedCache(final Context context , final int id , final Handler handler){
        final HandlerThread readCacheHandlerThread = new HandlerThread("read_reversed_cache");
        readCacheHandlerThread.start();
        final Handler readCacheHandler =
                new Handler(readCacheHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String cacheKey = "tv_broadcast_detail_reversed_" + id;
                        // The load runs on the background thread. The result goes back to the
                        // caller's handler with what set to 101 and obj holding whatever
                        // loadDataFromLocate returned, so that handler must check what and cast
                        // obj itself.
                        Object cache = AppUtil.loadDataFromLocate(context , cacheKey);
                        Message msgLoad = Message.obtain();
                        msgLoad.what = 101;
                        msgLoad.obj = cache;
                        handler.sendMessage(msgLoad);
                        readCacheHandlerThread.quit();
                    }
                };
        readCacheHandler.sendEmptyMessage(0);
    }

    /**
     * 保存倒序缓存
     */
    public static void saveReversedCache(final Context context, final int id, final HashMap<Long, Boolean> cache) {
        // This runs on a thread separate from any load, so a load started right after a save is
        // not ordered after it.
        final HandlerThread saveCacheHandlerThread = new HandlerThread("save_reversed_cache_single");
        saveCacheHandlerThread.start();
        new Handler(saveCacheHandlerThread.getLooper()) {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String cacheKey = "tv_broadcast_detail_reversed_" + id;
                AppUtil.saveDataToLocate(context, cacheKey, cache);
                saveCacheHandlerThread.quit();
            }
        }.sendEmptyMessage(0);
    }
}
