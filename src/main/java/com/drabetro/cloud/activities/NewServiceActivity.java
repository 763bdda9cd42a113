/*
 * Reuses LinkActivity to open a service, with the service's name extra as the title.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;

/**
 * 服务页：服务名（extra "name"）为标题，网上服务打开其网址（extra "url"）
 */
public class NewServiceActivity extends LinkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which reads title when there is no newItem extra.
        getIntent().putExtra("title", getIntent().getStringExtra("name"));
        super.onCreate(savedInstanceState);
    }
}
