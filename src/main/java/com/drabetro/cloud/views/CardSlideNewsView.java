/*
 * Carousel using slide_news_view as its layout, padded by news_views_padding on the left, top and
 * right but not at the bottom.
 */
package com.drabetro.cloud.views;

import android.content.Context;

import com.wondertek.cj_yun.R;

/**
 * 卡片模板（4）列表顶部的轮播图：四周留边的卡片
 */
public class CardSlideNewsView extends BaseSlideNewsView {

    public CardSlideNewsView(Context context) {
        super(context);
        int margin = getResources().getDimensionPixelSize(R.dimen.news_views_padding);
        setPadding(margin, margin, margin, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_news_view;
    }
}
