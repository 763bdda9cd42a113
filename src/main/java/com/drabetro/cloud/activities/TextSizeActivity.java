package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 字体大小（我的页面打开）
 */
public class TextSizeActivity extends Activity {
}
