package com.drabetro.cloud.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.TemplateManager;

import app.fragments.FiveSpecialFragment;
import app.fragments.SpecialListFragment;

/**
 * 专题页：模板5及以上显示 FiveSpecialFragment，否则 SpecialListFragment；Intent 的参数交给页面，newItem 即专题条目 entity
 */
public class SpecialActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = TemplateManager.getTemplates(this) >= 5 ? new FiveSpecialFragment() : new SpecialListFragment();
        Bundle arguments = new Bundle(getIntent().getExtras());
        arguments.putSerializable("entity", getIntent().getSerializableExtra("newItem"));
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
