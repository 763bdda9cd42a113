/*
 * Lets the user record or pick a video, uploads a chosen video file, and sends the results as JSON
 * to the Handler given to the constructor. selectVideo offers two options; recording first needs
 * the CAMERA permission, and when that has to be requested, the host activity's permission
 * callback later calls noPermission to open the recorder. uploadVideo builds a thumbnail, runs a
 * FileUploadTask, shows progress on a ProgressBar, and posts a "videoSelect" message with what 200
 * on success or failure. The uploading flag ties the two flows together: while an upload runs,
 * selectVideo only shows a toast.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.cloud.core.upload.FileUploadTask;

import app.ui.util.Logger2;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSelector implements BaseFragmentActivity.PermissionCallback {
    /**
     * Request code passed to requestPermissions for the camera permission.
     */
    protected final int requestCode = 100;
    private Activity activity;
    private Handler handler;
    /**
     * Set to true when uploadVideo starts and back to false in the success and failure callbacks;
     * while true, selectVideo refuses to open the picker.
     */
    private boolean uploading;

    public VideoSelector(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Below Android 6.0 permissions are granted at install, so this returns true at once.
     * Otherwise, if any permission is missing, every permission in the array is requested, not
     * only the missing ones, and false tells the caller to wait for the callback.
     */
    private boolean checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> permsNeedRequest = new ArrayList<>();
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                permsNeedRequest.add(per);
            }
        }
        if (permsNeedRequest.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    private void openVideoActivity(boolean isRecord) {
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Wraps the data under method "videoSelect" and posts it with what 200; if serialization
     * throws, the error is only printed and nothing is sent.
     */
    private void sendVideoResult(JsSdkVideoEntity videoEntity) {
        JsSdkEntity<JsSdkVideoEntity> sdkEntity = new JsSdkEntity<>();
        sdkEntity.setMethod("videoSelect");
        sdkEntity.setData(videoEntity);
        try {
            String messageJson = FastJsonTools.createJsonString(sdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = messageJson;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity parameter is used for the thumbnail and for switching to the UI thread, while
     * the upload task gets the field set in the constructor.
     */
    public void uploadVideo(Activity activity, VideoEntity videoEntity, ProgressBar progressBar, int version) {
        // The thumbnail is requested at 800 by 600 and Base64-encoded; if no frame can be read, an
        // empty string is sent as the thumbnail.
        Bitmap videoBitmap = AppImageUtils.getVideoBitmap(activity, videoEntity.getPath(), 800, 600);
        String thumb = videoBitmap != null ? AppImageUtils.bitmapToBase64(videoBitmap) : "";
        uploading = true;
        UploadFileEntity fileEntity = new UploadFileEntity(videoEntity.getPath(), "video", 0);
        new FileUploadTask(this.activity, fileEntity, 1, new UploadSubscriber<FileEntity>() {
            @Override
            public void onFailure(Throwable e) {
                // On failure only the status "failed" is sent, with no id, URL or thumbnail.
                JsSdkVideoEntity videoEntity = new JsSdkVideoEntity();
                videoEntity.setStatus("failed");
                sendVideoResult(videoEntity);
                uploading = false;
            }

            @Override
            public void onLoading(long current, long total) {
                // The product is computed as a long before division and the cast, e.g. current 512
                // and total 2048 give 51200 / 2048 = 25.
                int progress = (int) (100 * current / total);
                Logger2.debug("JSSDK", "uploadVideo:current=" + current + ",total=" + total + ",progress=" + progress);
                // The ProgressBar is a view, so the update is posted to the activity's UI thread.
                activity.runOnUiThread(() -> {
                    progressBar.setProgress(progress);
                });
            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkVideoEntity data = new JsSdkVideoEntity();
                // The duration comes from the local video entity, while the video id and URL come
                // from the server's FileEntity response.
                data.setVideoDuration(videoEntity.getDuration());
                data.setVideoId(fileEntity.getVid());
                data.setVideoUrl(fileEntity.getUrl());
                data.setStatus("complete");
                data.setThumb(thumb);
                sendVideoResult(data);
                uploading = false;
            }
        }).start();
    }

    public void selectVideo() {
        // Registers this object for the host's permission results on every call, so the most
        // recent selector receives the callback after a camera request.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPermissionCallback(this);
        }
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video), activity.getString(R.string.open_video_gallery),
                true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int position) {
                        // Position 0 records after the camera check; position 1 opens the gallery
                        // with no permission check; any other position does nothing.
                        switch (position) {
                            case 0:
                                if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                                    openVideoActivity(true);
                                }
                                break;
                            case 1:
                                openVideoActivity(false);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void noPermission(List<String> permissions) {
        // A null or empty list opens the recorder; any entry in the list leaves it closed.
        if (permissions == null || permissions.size() == 0) {
            openVideoActivity(true);
        }
    }
}
