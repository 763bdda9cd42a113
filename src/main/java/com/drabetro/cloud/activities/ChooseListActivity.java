/*
 * Base screen for choosing one item from a list: a subclass supplies the title, fetches the names
 * in loadChoices and reacts to a tap in onChoose. load shows the loading state and calls
 * loadChoices. The subclass answers either with showChoices, which sets the list and switches the
 * loading view to empty or hidden, or with loadingView.showFailed, whose click runs load again.
 * Taps are passed on by list position only.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 从 CMS 给出的列表中点选一项的页面：子类请求列表，交给 showChoices 显示，处理点选的第几项
 */
public abstract class ChooseListActivity extends BaseActivity {
    private ListView chooseList;
    /**
     * Protected so that subclasses can report a failure from their request callbacks.
     */
    protected LoadingView loadingView;

    /** 标题 */
    protected abstract int getTitleRes();

    /** 请求列表，结果交给 showChoices，失败时 loadingView.showFailed() */
    protected abstract void loadChoices();

    /** 点选了第 position 项 */
    protected abstract void onChoose(int position);

    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getTitleRes());
        loadingView = findView(R.id.loading_view);
        // A tap on the failed state repeats the whole load, loading view included.
        loadingView.setFailedClickListener(this::load);
        chooseList = findView(R.id.choose_list);
        chooseList.setOnItemClickListener((parent, view, position, id) -> onChoose(position));
    }

    @Override
    protected void afterViewInit() {
        load();
    }

    private void load() {
        loadingView.showLoading();
        loadChoices();
    }

    /** 显示各项的名称 */
    protected void showChoices(List<String> names) {
        chooseList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // An empty result shows the empty state instead of a blank list.
        if (names.isEmpty()) {
            loadingView.showEmpty();
        } else {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
