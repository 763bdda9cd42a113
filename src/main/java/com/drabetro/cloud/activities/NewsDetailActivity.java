package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;

/**
 * 新闻详情：显示列表交来的条目（标题与摘要）
 */
public class NewsDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewItem item = (NewItem) getIntent().getSerializableExtra("newItem");
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        if (item != null) {
            text.setText(item.getTitle() + "\n\n" + (item.getSummary() == null ? "" : item.getSummary()));
        }
        setContentView(text);
    }
}
