/*
 * Lists albums by reusing the grid cell of GalleryItemAdapter. setGroups puts each group's first
 * path into paths as the album cover. getLabel replaces the check mark with the album name and
 * file count. Both public setters feed one wildcard-typed list, so either gallery group type is
 * accepted.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.VideoUploadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：每行相册的第一个文件作封面，写着相册名与文件数
 */
public class GalleryGroupAdapter extends GalleryItemAdapter {
    private List<? extends PicGalleryActivity.GalleryGroup> groups;

    public void setData(Context context, List<PicGalleryActivity.GalleryGroup> groups) {
        setGroups(context, groups);
    }

    public void setList(Context context, List<VideoUploadActivity.GalleryGroup> groups) {
        setGroups(context, groups);
    }

    private void setGroups(Context context, List<? extends PicGalleryActivity.GalleryGroup> groups) {
        this.context = context;
        this.groups = groups;
        paths = new ArrayList<>();
        for (PicGalleryActivity.GalleryGroup group : groups) {
            // Each group needs at least one path, or get(0) throws.
            paths.add(group.paths.get(0));
        }
        notifyDataSetChanged();
    }

    @Override
    protected String getLabel(int position) {
        return groups.get(position).name + " (" + groups.get(position).paths.size() + ")";
    }
}
