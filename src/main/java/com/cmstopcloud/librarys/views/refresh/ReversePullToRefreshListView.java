package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 倒序的刷新列表（聊天）：最新的在底部，更早的在上方。在顶部下拉或滚到顶部时加载更早的内容（回调 onPullUpToRefresh），
 * 加载中的提示显示在顶部
 */
public class ReversePullToRefreshListView extends PullToRefreshListView {

    public ReversePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeView(footerView);
        addView(footerView, 1);
        getRefreshableView().setStackFromBottom(true);
        getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    /** 加载更多的一端是顶部 */
    @Override
    protected boolean isLastItemVisible(ListView listView, int first, int visible, int total) {
        return total > 0 && first == 0;
    }

    /** 下拉与滚到顶部都加载更早的内容 */
    @Override
    public void setOnRefreshListener(final OnRefreshListener<ListView> listener) {
        super.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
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
        setPullRefreshEnabled(canLoadMore);
    }
}
