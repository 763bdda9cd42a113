/*
 * Template for activities: onCreate sets the layout from getLayoutId, then runs initData, initView
 * and afterViewInit in that order. If initData finishes the activity, the two view steps are
 * skipped.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import android.widget.Toast;

import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 页面基类：setContentView(getLayoutId()) → initData → initView → afterViewInit
 */
public abstract class BaseActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets subclasses refer to the activity through a field.
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        // A page finished during initData skips view setup.
        if (isFinishing()) {
            return;
        }
        initView();
        afterViewInit();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The unchecked cast is resolved at the caller's assignment, so a wrong view type throws
        // ClassCastException there.
        return (T) findViewById(id);
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** 关闭页面，带退出动画 */
    protected void finishActi(Activity activity, int animType) {
        activity.finish();
        // The exit animation is applied right after finish.
        AnimationUtil.setActivityAnimation(activity, animType);
    }
}
