package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * 页面基类：setContentView(getLayoutId()) → initData → initView → afterViewInit
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        initView();
        afterViewInit();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
