/*
 * Hosts TvBroadcastFragment as the whole content and turns the caller's extras into its arguments.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.fragments.TvBroadcastFragment;

/**
 * 电视广播：TvBroadcastFragment 显示频道列表。Intent 的 type 1 为广播、0 为电视，换成页面的 currentTab（1 电视、2 广播）；
 * newType、entity 原样交给页面
 */
public class TvBroadcastActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the FragmentManager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        Bundle arguments = new Bundle();
        // Only type 1 gives tab 2. A missing type (default 0) or any other value gives tab 1.
        arguments.putInt("currentTab", getIntent().getIntExtra("type", 0) == 1 ? 2 : 1);
        arguments.putBoolean("newType", getIntent().getBooleanExtra("newType", false));
        arguments.putSerializable("entity", getIntent().getSerializableExtra("entity"));
        TvBroadcastFragment fragment = new TvBroadcastFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
