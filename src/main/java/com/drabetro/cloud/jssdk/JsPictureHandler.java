/*
 * Handles the page's photo requests. showPickDialog asks for camera or gallery, checks the
 * matching runtime permission and starts PicUploadActivity. uploadPictures then uploads each
 * chosen file and, once every task has reported back, posts one "photoSelect" JSON reply to the
 * Handler with what 200. Fields carry state between these steps: maxCount passes the limit to the
 * picker, pickCamera remembers the choice across a permission prompt, and uploading blocks a new
 * dialog until the reply is built. openPreview only starts the image preview screen.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import lib.cloud.core.log.LogUtil;
import lib.cloud.core.upload.FileUploadTask;

import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class JsPictureHandler implements BaseFragmentActivity.PermissionCallback {
    /**
     * Request code passed to ActivityCompat.requestPermissions for every prompt here.
     */
    protected final int requestCode = 100;
    private Activity activity;
    private int maxCount = 1;
    private Handler handler;
    /**
     * Location attached to each uploaded image. It is filled on the first successful upload that
     * finds a fix and reused after that, including by later batches, since nothing here clears it.
     */
    private JsSdkLocationEntity.JSLocation location;
    private List<JsSdkPictureEntity.Imgs> pictures;
    private boolean uploading;
    /**
     * Number of upload tasks still outstanding in the current batch; the reply is sent when it
     * reaches zero.
     */
    private int pendingCount;
    /** 用户选的是拍照（授权后按此打开） */
    private boolean pickCamera;

    public JsPictureHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Below Android M, permissions are granted at install, so this returns true at once.
     * Otherwise, if any permission is missing, it requests the whole array and returns false. The
     * outcome arrives later through noPermission.
     */
    private boolean checkPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Choice 0 is the camera and 1 the gallery; any other value clears pickCamera and opens
     * nothing. pickCamera is set before the permission check so noPermission can open the right
     * picker after the prompt.
     */
    private void onPickOption(int which) {
        pickCamera = which == 0;
        switch (which) {
            case 0:
                if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                    openUploadActivity(true);
                }
                break;
            case 1:
                if (checkPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
                    openUploadActivity(false);
                }
                break;
        }
    }

    private void openUploadActivity(boolean isCamera) {
        Intent intent = new Intent(activity, PicUploadActivity.class);
        intent.putExtra("isCamera", isCamera);
        intent.putExtra("max", maxCount);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Clears uploading first, so a new pick dialog is allowed even if serialization then fails.
     */
    private void sendPhotoResult(boolean success) {
        uploading = false;
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("photoSelect");
        JsSdkPictureEntity pictureEntity = new JsSdkPictureEntity();
        if (success) {
            pictureEntity.setStatus("complete");
            pictureEntity.setImgs(pictures);
        } else {
            pictureEntity.setStatus("failed");
        }
        jsSdkEntity.setData(pictureEntity);
        try {
            String info = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = info;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openPreview(ArrayList<String> resources, int currentIndex, int x, int y, int w, int h, int statusHeight, NewItem newItem) {
        Intent intent = new Intent(activity, DetailPicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", resources);
        intent.putExtra("index", currentIndex);
        intent.putExtra("left", x);
        intent.putExtra("top", y);
        intent.putExtra("width", w);
        intent.putExtra("height", h);
        intent.putExtra("distance", statusHeight);
        intent.putExtra("newItem", newItem);
        activity.startActivity(intent);
    }

    /**
     * The permission callback is registered only when the activity is a BaseFragmentActivity.
     * While an upload is running, this shows a toast and returns without changing maxCount.
     */
    public void showPickDialog(int maxSize) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPermissionCallback(this);
        }
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_image));
            return;
        }
        maxCount = maxSize;
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera),
                activity.getString(R.string.open_gallery), true, this::onPickOption);
    }

    @Override
    public void noPermission(List<String> permissions) {
        // A null or empty list means nothing was denied, so the picker chosen earlier opens; any
        // denial leaves it closed.
        if (permissions == null || permissions.size() == 0) {
            openUploadActivity(pickCamera);
        }
    }

    /**
     * Resets pictures and sets pendingCount to the number of paths before any task starts. Every
     * callback counts down, so the count reaches zero only with the last one.
     */
    public void uploadPictures(Activity activity, List<String> path, ProgressBar progressBar, int version) {
        uploading = true;
        this.pictures = new ArrayList<>();
        this.pendingCount = path.size();
        for (int i = 0; i < path.size(); i++) {
            String itemPath = path.get(i);
            final int itemIndex = i;
            UploadFileEntity file = new UploadFileEntity(itemPath, "image", i);
            FileUploadTask fileUploadTask = new FileUploadTask(this.activity, file, 1, new UploadSubscriber<FileEntity>() {
                @Override
                public void onSuccess(FileEntity entity) {
                    pendingCount--;
                    JsSdkPictureEntity.Imgs img = new JsSdkPictureEntity.Imgs();
                    img.setCreateAt(System.currentTimeMillis());
                    img.setSize(FileUtlis.getFileOrFilesSize(entity.getFile_identifier(), 2));
                    img.setUrl(entity.getUrl());
                    if (location == null) {
                        // Coordinates are stored as the location object returns them.
                        TencentLocation tencentLocation = LocationUtils.getInstance().getLocation();
                        if (null == tencentLocation) {
                            img.setLocation(null);
                        } else {
                            location = new JsSdkLocationEntity.JSLocation();
                            location.setLatitude(tencentLocation.getLatitude());
                            location.setLongitude(tencentLocation.getLongitude());
                            location.setCountry(tencentLocation.getNation());
                            location.setArea(tencentLocation.getDistrict());
                            location.setCity(tencentLocation.getCity());
                            location.setAddress(tencentLocation.getNation() + tencentLocation.getProvince() + tencentLocation.getCity()
                                    + tencentLocation.getDistrict() + tencentLocation.getTown() + tencentLocation.getVillage() + tencentLocation.getStreet()
                                    + tencentLocation.getStreetNo());
                            img.setLocation(location);
                        }
                    } else {
                        img.setLocation(location);
                    }
                    pictures.add(img);
                    // Example: with three paths where two succeed and one fails, the last callback
                    // sees pendingCount 0 and two images, so the reply is "complete" with those
                    // two. "failed" is sent only when no image succeeded.
                    if (pendingCount == 0) {
                        sendPhotoResult(!pictures.isEmpty());
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failed upload adds no image but still counts down, so it does not hold
                    // back the reply.
                    pendingCount--;
                    if (pendingCount == 0) {
                        sendPhotoResult(!pictures.isEmpty());
                    }
                }

                @Override
                public void onLoading(long current, long total) {
                    LogUtil.debug("JSSDK", "uploadPicture:index=" + itemIndex +",current=" + current + ",total=" + total);
                    // Progress is drawn on the UI thread of the activity parameter, which shadows
                    // the field of the same name.
                    activity.runOnUiThread(() -> updateProgress(path, progressBar, current, total));
                }

                private void updateProgress(List<String> path, ProgressBar progressBar, long current, long total) {
                    // A single file shows byte progress: 512 of 2048 bytes gives 25. Several files
                    // show finished images instead: 1 of 4 gives 25, so bytes within a file don't
                    // move the bar.
                    if (path.size() == 1) {
                        progressBar.setProgress((int) (current * 100 / total));
                    } else {
                        progressBar.setProgress(pictures.size() * 100 / path.size());
                    }
                }
            });
            fileUploadTask.start();
        }
    }

}
