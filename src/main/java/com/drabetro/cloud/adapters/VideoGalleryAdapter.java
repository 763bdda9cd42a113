/*
 * Feeds local videos to the GalleryItemAdapter grid: refreshVideos keeps the video list and builds
 * the parallel paths list from each video's path, and getLabel turns a video's duration into a
 * minutes:seconds label. videos and paths share positions, so both are replaced together.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.VideoEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频相册格子：每格一个本地视频的画面与时长
 */
public class VideoGalleryAdapter extends GalleryItemAdapter {
    private List<VideoEntity> videos;

    /** @param selected 已选的视频（单选，不标记）；videos 为格子中的视频 */
    public void setData(Context context, List<VideoEntity> selected, ArrayList<VideoEntity> videos) {
        this.context = context;
        refreshVideos(videos);
    }

    public void refreshVideos(ArrayList<VideoEntity> videos) {
        this.videos = videos;
        // A new paths list each time keeps index i of paths matching index i of videos.
        paths = new ArrayList<>();
        for (VideoEntity video : videos) {
            paths.add(video.getPath());
        }
        notifyDataSetChanged();
    }

    @Override
    protected String getLabel(int position) {
        // Duration is in milliseconds; example 125400 ms gives 125 s and the label "2:05", with
        // the fraction dropped by integer division.
        long seconds = videos.get(position).getDuration() / 1000;
        // Minutes are not folded into hours: 3725 s shows as "62:05".
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
