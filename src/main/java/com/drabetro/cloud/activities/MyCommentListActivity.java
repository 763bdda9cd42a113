package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 我的评论（我的页面打开，需登录）
 */
public class MyCommentListActivity extends Activity {
}
