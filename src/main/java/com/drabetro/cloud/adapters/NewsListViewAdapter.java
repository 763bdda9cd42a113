/*
 * Adds a style value to NewsAdapter without changing how rows are drawn; through the
 * three-argument constructor, the page source stays null.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 问政列表的适配器：新闻行同 NewsAdapter，另记列表样式 style（-1 为默认样式）
 */
public class NewsListViewAdapter extends NewsAdapter {
    protected int style;

    public NewsListViewAdapter(Context context, List<NewItem> list, int style, ListView listView) {
        super(context, list, listView);
        this.style = style;
    }
}
