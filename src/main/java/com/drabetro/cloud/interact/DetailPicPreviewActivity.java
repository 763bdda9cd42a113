/*
 * Hosts a GalleryPreviewFragment in R.id.gallery_content and feeds it the photo list and start
 * index from the launching intent. On every creation, including recreation, it reconfigures the
 * fragment to show the save button and to finish the activity when tapped.
 */
package com.drabetro.cloud.interact;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.wondertek.cj_yun.R;

import app.fragments.GalleryPreviewFragment;

/**
 * 网页看大图（JsPictureHandler.openPreview，extras "photoList"、"index"）：左右翻看，可保存当前图片，点图片关闭
 */
public class DetailPicPreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // 重建时沿用恢复的页面（它不保存图片列表，重新交给它）
        GalleryPreviewFragment restored = (GalleryPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.gallery_content);
        GalleryPreviewFragment preview = restored != null ? restored : new GalleryPreviewFragment();
        // A missing "index" extra starts the preview at the first image.
        preview.showImages(getIntent().getStringArrayListExtra("photoList"), getIntent().getIntExtra("index", 0));
        preview.setSaveVisible(true);
        preview.setDirectListener(this::finish);
        // Adding only a newly created fragment keeps a recreated activity from stacking a second
        // preview over the restored one.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.gallery_content, preview).commit();
        }
    }
}
