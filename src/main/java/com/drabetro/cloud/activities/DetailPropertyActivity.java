/*
 * Shows the name of the PropertyEntity passed as extra property in a TextView that is set as the
 * whole content view, with no layout file.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drabetro.cloud.entities.PropertyEntity;

/**
 * 属性详情（extra "property"），显示属性名
 */
public class DetailPropertyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(((PropertyEntity) getIntent().getSerializableExtra("property")).getName());
        setContentView(text);
    }
}
