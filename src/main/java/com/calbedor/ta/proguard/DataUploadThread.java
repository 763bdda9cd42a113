/*
 * Runs a background looper thread and posts an upload task to it once enough saved records have
 * been counted or an upload is forced. Debug mode in the config shrinks the batch from 20 records
 * to one.
 */
package com.calbedor.ta.proguard;

import android.os.Handler;
import android.os.HandlerThread;

import com.calbedor.ta.Config;
import com.calbedor.ta.proguard.upload.DataUploadTask;
import com.calbedor.ta.proguard.util.Logger2;

public class DataUploadThread extends HandlerThread implements UploadScheduler {

    private Handler handler;
    private long counter;
    private int batchSize = 20;
    private boolean realTime;

    DataUploadThread() {
        super("TaDataUpload");
        // start() must come before getLooper(), so that the Handler below is bound to this
        // thread's looper.
        start();
        counter = 0L;
        handler = new Handler(getLooper());
    }

    @Override
    public void onRecordSaved(long id, boolean uploadNow) {
        synchronized (UploadScheduler.class) {
            // With a batch of 20, the 20th save posts a task and resets the count to 0; in
            // real-time mode every save posts one.
            long size = ++counter;
            // Upload when forced or once enough items have been collected.
            if (uploadNow || size >= (realTime ? 1 : batchSize)) {
                handler.post(new DataUploadTask());
                counter = 0;
            }
        }
    }

    @Override
    public void applyConfig(Config config) {
        final boolean enabled = config != null && config.isDebugMode();
        this.realTime = enabled;
        Logger2.debug = enabled;
    }
}
