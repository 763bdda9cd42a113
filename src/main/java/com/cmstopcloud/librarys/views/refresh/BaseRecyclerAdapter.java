/*
 * Base RecyclerView adapter that keeps its own list of items. setList copies the caller's items
 * into that list, getList returns the list itself, and every change made here calls
 * notifyDataSetChanged. Subclasses bind each row in onBindItem, and this class attaches the row
 * click listener on every bind.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 列表适配器基类：持有一个数据列表，条目点击通过 {@link OnItemClickListener} 回调（位置为数据列表中的位置，
 * 不含 RecyclerViewWithHeaderFooter 的头部）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    /**
     * Owned by the adapter. Changes made from outside through getList need their own notify call.
     */
    protected List<T> list = new ArrayList<>();
    /**
     * May be null, in which case clicks are ignored.
     */
    protected OnItemClickListener onItemClickListener;

    /**
     * 列表条目点击
     */
    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定一个条目的数据
     */
    protected abstract void onBindItem(RecyclerView.ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * 替换全部数据
     */
    public void setList(List<T> items) {
        // A null items list leaves the adapter empty.
        list.clear();
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据（下一页）
     */
    public void appendList(List<T> items) {
        // A null or empty page leaves the data alone and skips the notify.
        if (items == null || items.isEmpty()) {
            return;
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listener is replaced on each bind and keeps the position from that bind. That
        // position stays current because each change in this class calls notifyDataSetChanged.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                onItemClickListener.itemClick(position, v);
            }
        });
        // onBindItem runs after the default click listener is set, so a subclass can replace the
        // click handler on itemView.
        onBindItem(holder, getItem(position), position);
    }
}
