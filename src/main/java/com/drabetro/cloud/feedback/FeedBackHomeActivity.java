package com.drabetro.cloud.feedback;

import android.app.Activity;

/**
 * 意见反馈（我的页面打开，需登录）
 */
public class FeedBackHomeActivity extends Activity {
}
