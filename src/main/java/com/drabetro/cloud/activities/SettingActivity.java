/*
 * Shows only the settings string resource as a horizontally centred title, in a TextView built in
 * code instead of an inflated layout.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 设置（左侧菜单打开）
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.setting);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(title);
    }
}
