/*
 * Fills the screen with one TextView built in code, showing the name of the MenuEntity passed as
 * the serializable extra "MenuEntity".
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * 服务页（extra "MenuEntity"：网页打开的爆料、问政、二维码应用或电视流），显示菜单名
 */
public class ServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(((MenuEntity) getIntent().getSerializableExtra("MenuEntity")).getName());
        setContentView(text);
    }
}
