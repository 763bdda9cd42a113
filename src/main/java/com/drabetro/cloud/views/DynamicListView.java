/*
 * ListView subclass with only the XML constructor, so it behaves exactly like ListView.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 左侧菜单的菜单列表
 */
public class DynamicListView extends ListView {

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
