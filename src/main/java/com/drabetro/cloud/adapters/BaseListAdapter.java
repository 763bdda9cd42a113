/*
 * Thin layer over BaseRecyclerAdapter that offers another set of names: a click listener with
 * (view, position) order, plus getItems, clear and addItems, each delegating to the base method.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

import java.util.List;

/**
 * RecyclerView 列表适配器：条目点击回调 {@link ItemClickListener}
 */
public abstract class BaseListAdapter<T> extends BaseRecyclerAdapter<T> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseListAdapter(Context context) {
        super(context);
    }

    public void setClickListener(final ItemClickListener listener) {
        // Wraps the listener and swaps the argument order to (view, position).
        setOnItemClickListener((position, view) -> listener.onItemClick(view, position));
    }

    public List<T> getItems() {
        return getList();
    }

    public void clear() {
        clearData();
    }

    public void addItems(List<T> items) {
        // A null or empty list leaves the data unchanged and skips the notify.
        appendList(items);
    }
}
