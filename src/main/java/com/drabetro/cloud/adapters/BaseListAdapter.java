package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器的基类：持有数据，行点击交给 ItemClickListener
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<T> items = new ArrayList<>();
    protected ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getList() {
        return getItems();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(Context context, List<T> list) {
        addItems(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
