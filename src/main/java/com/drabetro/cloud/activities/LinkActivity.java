/*
 * Shows a web page under a title bar. When the intent carries newItem, the item's title is shown
 * and LinkDetailFragment hosts the page; otherwise the title extra is shown and ViewChangeHost
 * hosts it. Either fragment receives all the intent extras as its arguments.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import app.fragments.LinkDetailFragment;
import app.fragments.ViewChangeHost;

/**
 * 网页：稿件（extra "newItem"）在 LinkDetailFragment 中打开，网址（extras "url"、"title"）在 ViewChangeHost 中打开
 */
public class LinkActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        ((TextView) findViewById(R.id.link_title)).setText(newItem != null ? newItem.getTitle() : getIntent().getStringExtra("title"));
        // Only on first creation; after recreation the fragment manager restores the page
        // fragment.
        if (savedInstanceState == null) {
            Fragment page = newItem != null ? new LinkDetailFragment() : new ViewChangeHost();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.link_content, page).commit();
        }
    }
}
