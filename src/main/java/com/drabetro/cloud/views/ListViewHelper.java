/*
 * Measures every adapter row at the list's width and writes the total, plus dividers, into the
 * list's layout height.
 */
package com.drabetro.cloud.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView：把高度设为所有行的高度之和，使每一行都显示出来
 */
public class ListViewHelper {

    public static void adjust(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured unconstrained. Text that
        // would wrap may then come out shorter than it does after layout.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0
                ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is passed, so each call builds every row anew.
            View row = adapter.getView(i, null, listView);
            // 行布局给了固定高度时按它量
            ViewGroup.LayoutParams rowParams = row.getLayoutParams();
            row.measure(width, rowParams != null && rowParams.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(rowParams.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 4 rows of 100 px with a 2 px divider give 406.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
