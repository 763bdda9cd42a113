/*
 * A BaseSlideNewsView that only chooses its layout. getLayoutId supplies slide_news_view, and all
 * slide behaviour comes from the base class.
 */
package com.drabetro.cloud.views;

import android.content.Context;

import com.wondertek.cj_yun.R;

/**
 * 新闻列表顶部的通栏轮播图（模板 1-3）
 */
public class SlideNewsView extends BaseSlideNewsView {

    public SlideNewsView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_news_view;
    }
}
