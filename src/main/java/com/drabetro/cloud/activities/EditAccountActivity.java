package com.drabetro.cloud.activities;

import android.app.Activity;

/**
 * 编辑会员资料（我的页面点头像或昵称，已登录时打开）
 */
public class EditAccountActivity extends Activity {
}
