/*
 * Gives BaseListAdapter news rows: each holder is a NewsListAdapter.NewsViewHolder, and each bind
 * goes through its RowViews. Subclasses such as ReadmeNewsAdapter and FivePersonalNewsAdapter keep
 * this row look and change only data handling or clicks.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.entities.NewItem;

/**
 * 新闻行（news_list_item）的列表：融媒首页、直播列表，阅读与定制频道的适配器也由此而来
 */
public class RongMeiAdapter extends BaseListAdapter<NewItem> {

    public RongMeiAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NewsListAdapter.NewsViewHolder.create(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewItem item, int position) {
        ((NewsListAdapter.NewsViewHolder) holder).row.bind(item);
    }
}
