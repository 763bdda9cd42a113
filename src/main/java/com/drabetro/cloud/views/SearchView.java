/*
 * Adds no behaviour to LinearLayout beyond the XML-inflation constructor, so its children and
 * styling come from where it is declared.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 卡片模板首页第一个栏目顶部的搜索栏（内容见布局 fragment_newscontainer_card）
 */
public class SearchView extends LinearLayout {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
