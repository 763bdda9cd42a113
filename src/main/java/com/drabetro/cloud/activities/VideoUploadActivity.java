/*
 * Picks one video either by recording with the system camera or by browsing albums, then posts it
 * as EBJssdkEntity 204 on the default EventBus and closes. Browsing queries album groups off the
 * main thread and shows them. Opening an album shows its videos as a grid on the back stack, and a
 * tapped cell is looked up in that album's video list.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragments.GalleryGroupFragment2;
import app.fragments.GalleryItemFragment;
import app.fragments.VideoGalleryFragment;
import de.greenrobot.event.EventBus;

/**
 * 网页选视频（VideoSelector 打开，extra "isRecord"）：拍一段，或列出相册、在相册的格子中点一个；
 * 选中的视频交给网页上传（EBJssdkEntity 204）
 */
public class VideoUploadActivity extends FragmentActivity implements VideoGalleryFragment.GalleryItemListener {
    /**
     * Set on the UI thread once the background query finishes; openGroup reads it.
     */
    private List<GalleryGroup> groups;
    /** 打开的相册中的视频 */
    private ArrayList<VideoEntity> shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isRecord", false)) {
            // Uses request code 1. onActivityResult does not check the code, since this is the
            // only request made.
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
            return;
        }
        setContentView(R.layout.activity_gallery);
        GalleryGroupFragment2 groupFragment = new GalleryGroupFragment2();
        groupFragment.setItemClickListener((parent, view, position, id) -> openGroup(position));
        getSupportFragmentManager().beginTransaction().add(R.id.gallery_content, groupFragment).commit();
        new Thread(() -> {
            // The GalleryGroup::new factory makes the shared query build this class's groups, so
            // each row found also lands in their videos lists.
            List<GalleryGroup> loaded = PicGalleryActivity.queryGroups(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, GalleryGroup::new);
            runOnUiThread(() -> {
                groups = loaded;
                groupFragment.setGroupData(loaded);
            });
        }).start();
    }

    private void openGroup(int position) {
        GalleryItemFragment itemFragment = new GalleryItemFragment();
        itemFragment.setItemClickListener(this);
        shown = groups.get(position).videos;
        itemFragment.setVideos(new ArrayList<>(), shown);
        // Added to the back stack, so Back returns from the grid to the album list.
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_content, itemFragment).addToBackStack(null).commit();
    }

    @Override
    public void onItemSelected(int position) {
        select(shown.get(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The returned content uri is queried as its own group, and the recorded clip is taken
            // as the first video of the first group. A result other than RESULT_OK finishes
            // without posting.
            select(PicGalleryActivity.queryGroups(this, data.getData(), GalleryGroup::new).get(0).videos.get(0));
        } else {
            finish();
        }
    }

    private void select(VideoEntity video) {
        EventBus.getDefault().post(new EBJssdkEntity(204, video));
        finish();
    }

    /**
     * 一个视频相册：文件路径与视频（带时长）
     */
    public static class GalleryGroup extends PicGalleryActivity.GalleryGroup {
        public final ArrayList<VideoEntity> videos = new ArrayList<>();

        public GalleryGroup(String name) {
            super(name);
        }

        @Override
        void add(String path, long duration) {
            // super.add runs first, then the same path and duration are kept as a VideoEntity.
            super.add(path, duration);
            videos.add(new VideoEntity(path, duration));
        }
    }
}
