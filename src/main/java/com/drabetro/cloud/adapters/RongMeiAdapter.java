package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/**
 * 融媒首页与直播列表的新闻行（标题、来源）
 */
public class RongMeiAdapter extends BaseListAdapter<NewItem> {
    private final Context context;

    public RongMeiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.news_item_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.news_item_info)).setText(item.getSource());
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
