/*
 * Base class for the ListView adapters here. Subclasses fill list and supply getView, while the
 * count, the item and the id all come from list, with each position used as its own id.
 */
package com.drabetro.cloud.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的适配器：行数与每行的数据都取自 list
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /** 位置不在列表中时为null */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < getCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
