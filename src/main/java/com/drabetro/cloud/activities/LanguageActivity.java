package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 语言（我的页面打开）
 */
public class LanguageActivity extends Activity {
}
