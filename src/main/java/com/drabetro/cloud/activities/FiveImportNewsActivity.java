/*
 * Important-news screen that only sets its window title from five_important_news and sets no
 * content view.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;

import com.wondertek.cj_yun.R;

/**
 * 重要新闻（五模板我的页面打开，看过后小红点消失）
 */
public class FiveImportNewsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.five_important_news);
    }
}
