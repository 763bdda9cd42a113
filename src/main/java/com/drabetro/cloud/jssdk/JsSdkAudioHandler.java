/*
 * Runs the audio command. startRecord opens the recording screen unless an upload is still
 * running. uploadAudio, which JsSdk calls for message code 203, uploads the recorded file and
 * reports back to the page. The uploading flag is set when an upload starts and cleared in both
 * the success and failure callbacks. The result goes back as code 200 on the shared handler:
 * complete with id, URL and duration, or failed.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import lib.cloud.core.upload.FileUploadTask;
import app.ui.util.Logger2;

import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

public class JsSdkAudioHandler {

    private Handler handler;
    private Activity activity;
    /**
     * Stays true from the start of uploadAudio until its success or failure callback, and blocks
     * new recordings in between.
     */
    private boolean uploading;

    public JsSdkAudioHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Wraps the result under the method name audioRecord and posts it as code 200. If
     * serialization throws, nothing is posted.
     */
    private void sendAudioResult(JsSdkAudioEntity data) {
        JsSdkEntity<JsSdkAudioEntity> entity = new JsSdkEntity<JsSdkAudioEntity>();
        entity.setMethod("audioRecord");
        entity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast instead of opening the recorder while an upload is in progress.
     */
    public void startRecord() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
            return;
        }
        Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * path and duration come from the 203 message built in JsSdk, and progressBar is the bar that
     * JsSdk has just added over the web view. The duration is copied into the success result as
     * given.
     */
    public void uploadAudio(final Activity activity, String path, final int duration, final ProgressBar progressBar, int version) {
        uploading = true;
        UploadFileEntity uploadFileEntity = new UploadFileEntity(path, "audio", 0);
        FileUploadTask fileUploadTask = new FileUploadTask(this.activity, uploadFileEntity, 1, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkAudioEntity data = new JsSdkAudioEntity();
                data.setAudioDuration(duration);
                data.setAudioId(fileEntity.getVid());
                data.setAudioUrl(fileEntity.getUrl());
                data.setStatus("complete");
                // Cleared before the reply is posted, on success here and on failure below.
                uploading = false;
                sendAudioResult(data);
            }

            @Override
            public void onLoading(final long current, final long total) {
                // Gives a percentage for a bar whose max is 100: current 512 of total 2048 gives
                // 51200 / 2048 = 25. Multiplying before dividing keeps integer division from
                // turning every partial ratio into 0.
                final int progress = (int) (current * 100 / total);
                Logger2.debug("JSSDK", "uploadAudio:current=" + current + ",total=" + total + ",progress=" + progress);
                // Posted through runOnUiThread because Android allows views to be changed only on
                // the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }

            @Override
            public void onFailure(Throwable e) {
                JsSdkAudioEntity data = new JsSdkAudioEntity();
                data.setStatus("failed");
                uploading = false;
                sendAudioResult(data);
            }
        });
        fileUploadTask.start();
    }
}
