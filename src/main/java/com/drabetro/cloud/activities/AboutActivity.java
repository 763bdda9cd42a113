package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 关于（我的页面打开）
 */
public class AboutActivity extends Activity {
}
