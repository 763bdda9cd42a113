/*
 * Adapts a list of local image paths to a grid. getView reuses or inflates gallery_item, loads the
 * path into its image with Glide and writes getLabel's text below it. setData must run before the
 * grid asks for views, because it supplies the context used for inflation; until then getCount
 * reports 0 because paths is null.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.fragments.GalleryItemFragment2;

/**
 * 相册格子：每格一张本地图片，选中的打勾
 */
public class GalleryItemAdapter extends BaseAdapter {
    protected Context context;
    protected List<String> paths;
    private List<String> selected;

    public void setData(Context context, List<String> paths, List<String> selected, GalleryItemFragment2.GalleryItemListener listener) {
        this.context = context;
        this.paths = paths;
        this.selected = selected;
        notifyDataSetChanged();
    }

    /** 格子上的文字 */
    protected String getLabel(int position) {
        // Compares strings for equality against the selected list, so a cell shows the mark only
        // when the identical path string is in that list.
        return selected.contains(paths.get(position)) ? "✓" : "";
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public String getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
        Glide.with(context).load(paths.get(position)).into((ImageView) view.findViewById(R.id.gallery_item_image));
        ((TextView) view.findViewById(R.id.gallery_item_text)).setText(getLabel(position));
        return view;
    }
}
