/*
 * An activity whose whole content is one TextView, built in code, that shows the my_subscription
 * string. It loads no layout file and no data.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 我的订阅（公众号首页打开）
 */
public class MySubscriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.my_subscription);
        setContentView(title);
    }
}
