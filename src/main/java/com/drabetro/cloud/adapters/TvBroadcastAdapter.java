/*
 * Shows TV or radio channels, one row each with a logo loaded through Universal Image Loader and
 * the channel name. setList copies the given entries into the inherited list and also supplies the
 * context used to inflate rows, so it has to be called before any row is drawn.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 电视、广播频道列表：每行台标与频道名称
 */
public class TvBroadcastAdapter extends ItemListAdapter<TvBroadcastItemEntity> {
    private Context context;

    public void setList(Context context, List<TvBroadcastItemEntity> list) {
        this.context = context;
        // Copies the entries instead of keeping the caller's list; a null list leaves the adapter
        // empty.
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the logo and the name are set on every call, so a recycled row never keeps the
        // previous channel's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_broadcast_item, parent, false);
        }
        TvBroadcastItemEntity item = list.get(position);
        ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) convertView.findViewById(R.id.tv_item_thumb));
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(item.getName());
        return convertView;
    }
}
