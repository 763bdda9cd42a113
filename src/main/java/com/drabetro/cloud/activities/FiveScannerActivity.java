/*
 * Scan screen with no camera: it shows the scan_title string in a TextView as its whole content
 * and does not read the extras it is started with.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 扫一扫（extra "isFromJsSdk"，模板5起另有扫描框的 extras）：这里没有相机，只显示标题
 */
public class FiveScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.scan_title);
        setContentView(text);
    }
}
