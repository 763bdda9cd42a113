/*
 * SlideNewsView subclass that adds nothing beyond its context constructor.
 */
package com.drabetro.cloud.views;

import android.content.Context;

/**
 * 五模板列表顶部的轮播图
 */
public class FiveSlideNewsView extends SlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
    }
}
