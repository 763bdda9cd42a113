/*
 * Shows the address extra as plain text in a TextView filling the screen; the latitude and
 * longitude extras are not read.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 地图：网页 locationMap 的位置（extras "latitude"、"longitude"、"address"），显示地址
 */
public class NavMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("address"));
        setContentView(text);
    }
}
