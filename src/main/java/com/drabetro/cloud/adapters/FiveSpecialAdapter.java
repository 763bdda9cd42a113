/*
 * Shows a sectioned news list in a RecyclerView with header support. updateData flattens the items
 * into one row list through SpecialNewsAdapter.sectionRows, and rows with an empty contentid
 * become section titles. Title rows get their own view type and a plain inflated layout showing
 * the section name; every other row uses the inherited news row binding. After each update the
 * optional SelectionListener is told, so the page can recompute title positions, offsetting by
 * getHeaderCount.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * RecyclerView 专题列表适配器（模板5）：每个栏目一行标题（contentid 为空、标题为栏目名的条目），其后是该栏目的新闻行
 */
public class FiveSpecialAdapter extends NewsListAdapter {
    /**
     * View type ids returned by getItemViewType; news rows use TYPE_NEWS (0), which is passed on
     * to the parent's onCreateViewHolder.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_TITLE = 1;

    private final RecyclerViewWithHeaderFooter recyclerView;
    private SelectionListener selectionListener;

    /**
     * 列表行变化后回调，供页面更新栏目标题行的位置
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public FiveSpecialAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context, recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * 显示各栏目：items 为全部新闻，headers 为各栏目第一条新闻的下标，headerKeys 为栏目名
     */
    public void updateData(List<NewItem> items, List<Integer> headers, List<String> headerKeys) {
        setList(SpecialNewsAdapter.sectionRows(items, headers, headerKeys));
        // Runs after setList, so the listener already sees the new rows.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public boolean isTitle(NewItem item) {
        // Title detection rests only on contentid: any row whose contentid is null or empty uses
        // the title layout.
        return TextUtils.isEmpty(item.getContentid());
    }

    /**
     * 列表头部视图数，列表行在 RecyclerView 中的位置要加上它
     */
    public int getHeaderCount() {
        return recyclerView.getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isTitle(getItem(position)) ? TYPE_TITLE : TYPE_NEWS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View title = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_title_item, parent, false);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewItem item, int position) {
        // The root of special_title_item must be a TextView, since the holder's itemView is cast
        // to it directly.
        if (isTitle(item)) {
            ((TextView) holder.itemView).setText(item.getTitle());
        } else {
            super.onBindItem(holder, item, position);
        }
    }
}
