/*
 * Puts a ListView in the pull-to-refresh container and feeds its scroll events into onListScroll,
 * handing each event to the caller's AbsListView listener first. Every scroll report, and each
 * return to idle, checks whether the last data row is on screen.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新、滚动到底自动加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> {
    /**
     * First visible position at the previous onScroll. Comparing against it tells an upward scroll
     * from a downward one.
     */
    private int lastFirstVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, scrollState);
                }
                // An idle report counts as stopped, so resting at the end after a finished load
                // can start another load.
                if (scrollState == SCROLL_STATE_IDLE) {
                    onListScroll(isLastItemVisible(listView, view.getFirstVisiblePosition(), view.getChildCount(),
                            view.getCount()), false, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean scrolledUp = firstVisibleItem < lastFirstVisible;
                lastFirstVisible = firstVisibleItem;
                onListScroll(isLastItemVisible(listView, firstVisibleItem, visibleItemCount, totalItemCount), scrolledUp, false);
            }
        });
        return listView;
    }

    /**
     * 列表里有数据项（头尾视图之外），且最后一项已显示：到了加载更多的一端
     */
    protected boolean isLastItemVisible(ListView listView, int first, int visible, int total) {
        // Header and footer views added to the ListView are not data. A total of 2 made of one
        // header and one footer gives dataCount 0, so nothing loads.
        int dataCount = total - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        return dataCount > 0 && first + visible >= total;
    }

    /**
     * Both start methods, and both finish methods below, pass straight to the base class without
     * any change.
     */
    public void startRefresh(boolean smooth, long delayMillis) {
        doPullRefreshing(smooth, delayMillis);
    }

    public void startRefreshing(boolean smooth, long delayMillis) {
        doPullRefreshing(smooth, delayMillis);
    }

    public void finishPullDownRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishPullUpRefresh() {
        onPullUpRefreshComplete();
    }
}
