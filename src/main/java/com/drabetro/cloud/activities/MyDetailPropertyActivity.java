/*
 * My-follows screen that only sets the window title from five_my_follows and sets no content view.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;

import com.wondertek.cj_yun.R;

/**
 * 我的关注（五模板我的页面打开）
 */
public class MyDetailPropertyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.five_my_follows);
    }
}
