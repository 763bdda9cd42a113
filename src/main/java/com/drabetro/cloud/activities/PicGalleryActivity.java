/*
 * Picks up to max images from the device. The album list fragment is shown first, while
 * queryGroups reads MediaStore on a background thread and hands the albums back on the UI thread.
 * Tapping an album replaces the list with a grid of that album's paths, put on the back stack.
 * Taps add or remove paths in selected, up to max. The done button, enabled only when at least one
 * image is picked, posts the selected paths as EBJssdkEntity 202 and closes.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.fragments.GalleryGroupFragment;
import app.fragments.GalleryItemFragment2;
import de.greenrobot.event.EventBus;

/**
 * 从相册选图片（PicUploadActivity 打开，extra "max" 为最多几张）：先列出相册，再在相册的格子中选，
 * 完成后把图片路径交给网页上传（EBJssdkEntity 202）
 */
public class PicGalleryActivity extends FragmentActivity implements GalleryItemFragment2.GalleryItemListener {
    /**
     * Picked paths in the order they were picked. The same list is passed to every album's grid,
     * so picks carry over between albums.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    /**
     * Set on the UI thread when the query ends; null until then.
     */
    private List<GalleryGroup> groups;
    /** 打开的相册中的图片 */
    private List<String> shown;
    /**
     * Defaults to 1 when the extra is absent.
     */
    private int max;
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        max = getIntent().getIntExtra("max", 1);
        done = findViewById(R.id.gallery_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> {
            EventBus.getDefault().post(new EBJssdkEntity(202, selected));
            finish();
        });
        // The label starts at 0 of max with the button disabled.
        updateDone();
        GalleryGroupFragment groupFragment = new GalleryGroupFragment();
        groupFragment.setOnItemClickListener((parent, view, position, id) -> openGroup(position));
        getSupportFragmentManager().beginTransaction().add(R.id.gallery_content, groupFragment).commit();
        // Keeps the MediaStore query off the UI thread; groups and the fragment are updated back
        // on it.
        new Thread(() -> {
            List<GalleryGroup> loaded = queryGroups(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, GalleryGroup::new);
            runOnUiThread(() -> {
                groups = loaded;
                groupFragment.setGalleryItems(loaded);
            });
        }).start();
    }

    private void openGroup(int position) {
        GalleryItemFragment2 itemFragment = new GalleryItemFragment2();
        itemFragment.setListener(this);
        // shown records the open album, so that positions from the grid map to its paths.
        shown = groups.get(position).paths;
        itemFragment.setItems(shown, selected);
        // On the back stack, so back returns to the album list.
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_content, itemFragment).addToBackStack(null).commit();
    }

    private void updateDone() {
        // Shows the count against the cap, for example 2 of 9.
        done.setText(getString(R.string.gallery_done, selected.size(), max));
        done.setEnabled(!selected.isEmpty());
    }

    /** 点了一张图片：未选的选上（最多 max 张），已选的取消 */
    @Override
    public void onItemSelected(int position) {
        // With max 3 and 3 images picked, tapping a picked image removes it, and tapping a new one
        // only shows the limit message.
        if (selected.contains(shown.get(position))) {
            onItemCancelled(position);
        } else if (selected.size() >= max) {
            ToastUtils.show(this, getString(R.string.gallery_max, max));
        } else {
            selected.add(shown.get(position));
            updateDone();
        }
    }

    @Override
    public void onItemCancelled(int position) {
        // Removes the path by value.
        selected.remove(shown.get(position));
        updateDone();
    }

    /** 读出 MediaStore 中 uri 下的文件（新的在前），按相册分组 */
    static <G extends GalleryGroup> List<G> queryGroups(Context context, Uri uri, NewGroup<G> newGroup) {
        // A LinkedHashMap keeps the first-seen order, so with the newest-first sort the albums are
        // ordered by their newest file and each album's paths run newest first.
        Map<String, G> groups = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is the file path, 1 the album name, 2
                // the duration.
                G group = groups.get(cursor.getString(1));
                if (group == null) {
                    group = newGroup.create(cursor.getString(1));
                    groups.put(cursor.getString(1), group);
                }
                group.add(cursor.getString(0), cursor.getLong(2));
            }
        }
        // The map's values are copied into a new list.
        return new ArrayList<>(groups.values());
    }

    /** 按相册名新建相册 */
    interface NewGroup<G> {
        /**
         * Lets the caller choose which group class is built; this activity passes
         * GalleryGroup::new.
         */
        G create(String name);
    }

    /**
     * 一个相册：名字与其中的文件路径
     */
    public static class GalleryGroup {
        /**
         * Album name from BUCKET_DISPLAY_NAME, also the key the groups are collected under.
         */
        public final String name;
        public final List<String> paths = new ArrayList<>();

        public GalleryGroup(String name) {
            this.name = name;
        }

        /** 加入相册中的一个文件（duration 为视频的时长，毫秒） */
        void add(String path, long duration) {
            // The base add keeps only the path; the duration is not used here.
            paths.add(path);
        }
    }
}
