package com.drabetro.cloud.views;

import android.content.Context;

/**
 * 卡片模板（4）列表顶部的轮播图
 */
public class CardSlideNewsView extends SlideNewsView {

    public CardSlideNewsView(Context context) {
        super(context);
    }
}
