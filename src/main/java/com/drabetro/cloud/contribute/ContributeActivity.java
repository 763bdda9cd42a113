package com.drabetro.cloud.contribute;

import android.app.Activity;

/**
 * 投稿（我的页面打开，需登录）
 */
public class ContributeActivity extends Activity {
}
