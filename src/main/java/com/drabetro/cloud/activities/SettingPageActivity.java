package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 设置（我的页面打开）
 */
public class SettingPageActivity extends Activity {
}
