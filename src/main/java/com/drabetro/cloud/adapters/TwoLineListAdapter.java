/*
 * Base for lists whose rows use the platform two-line layout: getView inflates or reuses a row and
 * hands the item with its two TextViews to the subclass's bind. The constructor keeps the given
 * list object itself, so clear and appendData also change the caller's list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * ListView 列表，每行两行文字（simple_list_item_2），由子类填写
 */
public abstract class TwoLineListAdapter<T> extends ItemListAdapter<T> {
    protected Context context;

    public TwoLineListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 填写一行：text1 为第一行，text2 为第二行
     */
    protected abstract void bind(T item, TextView text1, TextView text2);

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<T> items) {
        // items must not be null; entries are added after the existing ones, never replacing them.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated from the context given last, so a subclass that replaces context
            // affects only rows inflated afterwards.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The generic findViewById infers TextView from bind's parameter types, so the layout's
        // text1 and text2 must be TextViews.
        bind(getItem(position), convertView.findViewById(android.R.id.text1), convertView.findViewById(android.R.id.text2));
        return convertView;
    }
}
