/*
 * Picks images for a web page and is launched with the extras "isCamera" and "max". Camera mode
 * inserts an empty MediaStore image row and has the camera write into it. On success it posts
 * EBJssdkEntity code 202 with the paths that PicGalleryActivity.queryGroups finds for that row.
 * Gallery mode passes max on to PicGalleryActivity and finishes at once. The row Uri is kept
 * across recreation so the camera result still lands on it.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabetro.cloud.entities.EBJssdkEntity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 网页选图（JsPictureHandler 打开，extras "isCamera"、"max"）：拍一张照片交给网页上传（EBJssdkEntity 202），
 * 或到相册（PicGalleryActivity）选最多 max 张
 */
public class PicUploadActivity extends Activity {
    /** 拍照存入的相册条目 */
    private Uri photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时相机已打开：等它的结果，照片存入原来的条目
            photo = savedInstanceState.getParcelable("photo");
        } else if (getIntent().getBooleanExtra("isCamera", false)) {
            // The row is created before the camera starts, so the camera has a target Uri to write
            // to.
            photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo), 1);
        } else {
            // max defaults to 1 when the extra is missing.
            startActivity(new Intent(this, PicGalleryActivity.class).putExtra("max", getIntent().getIntExtra("max", 1)));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a result arriving after recreation looks up the same row.
        outState.putParcelable("photo", photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture posts paths. The activity finishes either way.
        if (resultCode == RESULT_OK) {
            // Takes the paths of the first group found for the photo row and copies them into a
            // new ArrayList.
            EventBus.getDefault().post(new EBJssdkEntity(202, new ArrayList<>(PicGalleryActivity.queryGroups(this, photo,
                    PicGalleryActivity.GalleryGroup::new).get(0).paths)));
        }
        finish();
    }
}
