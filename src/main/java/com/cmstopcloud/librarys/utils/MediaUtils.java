/*
 * Launches the camera, the image picker and the crop screen from a fragment. Each result comes
 * back to that fragment's onActivityResult under the request code passed in.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.activities.CropImageActivity;
import com.drabetro.cloud.base.AppConfig;

import java.io.File;

/**
 * 拍照、相册选图与裁剪，结果回到 fragment 的 onActivityResult
 */
public class MediaUtils {

    /** 拍照，照片存为 AppConfig.IMAGE_FLODER_PATH + fileName */
    public static void startCamera(Fragment fragment, int requestCode, String fileName) {
        // fileName is appended to IMAGE_FLODER_PATH with no separator added.
        File file = new File(AppConfig.IMAGE_FLODER_PATH + fileName);
        // Creates the folder first so the camera app has somewhere to write.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the package name plus ".fileprovider". The file must lie
        // under a path that this provider shares. The fragment must be attached, because
        // getActivity is used.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getActivity(),
                fragment.getActivity().getPackageName() + ".fileprovider", file));
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 从相册选一张图，结果的 getData() 为图片的 Uri */
    public static void selectImageFromAlbum(Fragment fragment, int requestCode) {
        // The picker is limited to image types.
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
    }

    /**
     * 把 source 居中裁成 aspectX:aspectY 存到 dest（PNG）；option 是原裁剪库的选项，这里不用
     */
    public static void startUCrop(Fragment fragment, int requestCode, Uri source, Uri dest, float aspectX, float aspectY,
                                  boolean option) {
        // The ratio goes to CropImageActivity as float extras "aspectX" and "aspectY", and the
        // destination goes as EXTRA_OUTPUT.
        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class).setData(source)
                .putExtra(MediaStore.EXTRA_OUTPUT, dest)
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY);
        fragment.startActivityForResult(intent, requestCode);
    }
}
