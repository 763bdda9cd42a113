/*
 * Makes a chat-style list anchored at the bottom, where every refresh path asks for older content.
 * The ListView is mirrored vertically and each row is mirrored back, so rows read normally while
 * position 0 sits at the bottom.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 倒序的刷新列表（聊天）：列表上下翻转，位置 0 画在底部，更后的位置在上方（行本身再翻回正向）。在顶部下拉或滚到最后一项
 * （顶部）时加载更多（回调 onPullUpToRefresh），加载中的提示显示在顶部
 */
public class ReversePullToRefreshListView extends PullToRefreshListView {

    public ReversePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moving the footer to index 1, between the header and the list, shows the loading hint at
        // the top.
        removeView(footerView);
        addView(footerView, 1);
        getRefreshableView().setScaleY(-1);
        getRefreshableView().setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Each added row is flipped back so its content is upright.
                child.setScaleY(-1);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /** 画在顶部的是列表的末端 */
    @Override
    protected boolean isReadyForPullDown() {
        return !refreshableView.canScrollVertically(1);
    }

    /** 下拉与滚到顶部都加载更多 */
    @Override
    public void setOnRefreshListener(final OnRefreshListener<ListView> listener) {
        super.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
                // A pull-down is reported as a load, so callers only need to handle
                // onPullUpToRefresh.
                listener.onPullUpToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
                listener.onPullUpToRefresh(refreshView);
            }
        });
    }

    public void finishPullDown() {
        onPullDownRefreshComplete();
    }

    public void finishPullUp() {
        onPullUpRefreshComplete();
    }

    /** 是否还有更早的内容可加载 */
    public void setCanLoadMore(boolean canLoadMore) {
        setHasMoreData(canLoadMore);
        // With no older content left, pull-down is turned off too, since its only job is loading
        // more.
        setPullRefreshEnabled(canLoadMore);
    }
}
