/*
 * Binds news items in a RecyclerView through BaseRecyclerAdapter. onCreateViewHolder inflates a
 * news_list_item row wrapped in NewsViewHolder, and onBindItem passes the item to that holder's
 * RowViews, the same binder the ListView NewsAdapter uses. The remaining methods are alternate
 * names that delegate to the base class's list, count, append, clear and click-listener methods.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * RecyclerView 新闻列表适配器（模板5、原生列表页）：每行显示缩略图、标题、来源与发布时间，已读条目标题置灰。
 */
public class NewsListAdapter extends BaseRecyclerAdapter<NewItem> {
    public NewsListAdapter(Context context, RecyclerView recyclerView) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NewsViewHolder.create(parent);
    }

    /**
     * The cast holds because onCreateViewHolder creates only NewsViewHolder; a subclass that adds
     * view types must override this too, as FiveSpecialAdapter does.
     */
    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewItem item, int position) {
        ((NewsViewHolder) holder).row.bind(item);
    }

    public List<NewItem> getItems() {
        return getList();
    }

    public List<NewItem> getData() {
        return getList();
    }

    public int getListSize() {
        return getItemCount();
    }

    public int getDataCount() {
        return getItemCount();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public void addData(List<NewItem> items) {
        appendList(items);
    }

    public void addItems(List<NewItem> items) {
        appendList(items);
    }

    /**
     * 清空列表（下拉刷新前）
     */
    public void refresh() {
        clearData();
    }

    /**
     * Creates its RowViews once per holder, so findViewById runs only when a row is inflated.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final NewsAdapter.RowViews row;

        NewsViewHolder(View itemView) {
            super(itemView);
            row = new NewsAdapter.RowViews(itemView);
        }

        /**
         * 一行 news_list_item
         */
        static NewsViewHolder create(ViewGroup parent) {
            return new NewsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false));
        }
    }
}
