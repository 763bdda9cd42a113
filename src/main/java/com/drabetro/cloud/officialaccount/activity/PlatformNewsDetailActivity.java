/*
 * Builds a single TextView in code and sets it to the launching intent's "contentid" string extra.
 * When that extra is missing, the view shows empty text.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 公众号信息流的内容详情：显示内容 id（extra "contentid"）
 */
public class PlatformNewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText(getIntent().getStringExtra("contentid"));
        setContentView(content);
    }
}
