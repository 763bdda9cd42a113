/*
 * Flattens sectioned news into one ListView row list in which every section is preceded by a title
 * row made here, then draws those title rows itself and hands every other row to the NewsAdapter
 * parent. setData builds the rows through sectionRows, refreshes the list and only then calls the
 * optional OnIndexChangeListener, so the listener runs after the adapter has been told about the
 * new rows. A row is drawn as a title whenever its contentid is empty; the title rows made here
 * only get a title set.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 专题列表适配器：每个栏目一行标题（contentid 为空、标题为栏目名的条目），其后是该栏目的新闻行
 */
public class SpecialNewsAdapter extends NewsAdapter {
    /**
     * View type values must lie in 0..getViewTypeCount()-1, which is why the two types are 0 and 1
     * and the count is 2.
     */
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_TITLE = 1;

    /**
     * Null until set; setData then skips the callback.
     */
    private OnIndexChangeListener indexChangeListener;

    /**
     * 列表行变化后回调，供页面更新栏目标题行的位置
     */
    public interface OnIndexChangeListener {
        void onSelectionChanged();
    }

    public SpecialNewsAdapter(Context context, ListView listView) {
        // No list is passed to the parent here; rows arrive later through setData.
        super(context, null, listView);
    }

    /**
     * 专题条目：其新闻行的页面来源
     */
    public void setSpecialData(NewItem special) {
        // Stored in the inherited pageSource field, and set to null when special is null.
        pageSource = special == null ? null : special.getPageSource();
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        indexChangeListener = listener;
    }

    /**
     * 显示各栏目：items 为全部新闻，headers 为各栏目第一条新闻的下标，headerKeys 为栏目名
     */
    public void setData(Context context, List<NewItem> items, List<Integer> headers, List<String> headerKeys) {
        this.context = context;
        // Replaces the inherited list with a new object rather than filling the old one.
        list = sectionRows(items, headers, headerKeys);
        notifyDataSetChanged();
        if (indexChangeListener != null) {
            indexChangeListener.onSelectionChanged();
        }
    }

    /**
     * 各栏目的标题行与新闻行
     */
    static List<NewItem> sectionRows(List<NewItem> items, List<Integer> headers, List<String> headerKeys) {
        // Example: 5 items, headers [0, 3], headerKeys ["A", "B"] gives title A, items 0–2, title
        // B, items 3–4, so 7 rows; headers must rise and stay within items or subList throws, and
        // empty headers give no rows even when items exist.
        List<NewItem> rows = new ArrayList<>();
        for (int i = 0; i < headers.size(); i++) {
            NewItem title = new NewItem();
            title.setTitle(headerKeys.get(i));
            rows.add(title);
            int end = i + 1 < headers.size() ? headers.get(i + 1) : items.size();
            // The subList view is copied into rows by addAll, so later changes to rows do not
            // touch items.
            rows.addAll(items.subList(headers.get(i), end));
        }
        return rows;
    }

    public boolean isTitleItem(NewItem item) {
        return TextUtils.isEmpty(item.getContentid());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isTitleItem(getItem(position)) ? TYPE_TITLE : TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_TITLE) {
            // With two view types, ListView only passes back a recycled view of the same type, so
            // a title view is never handed to the parent's news binding.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.special_title_item, parent, false);
            }
            ((TextView) convertView).setText(getItem(position).getTitle());
            return convertView;
        }
        return super.getView(position, convertView, parent);
    }
}
