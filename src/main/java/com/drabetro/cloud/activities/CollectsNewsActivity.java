package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 我的收藏（我的页面打开）
 */
public class CollectsNewsActivity extends Activity {
}
