/*
 * Puts a RecyclerViewWithHeaderFooter in the pull-to-refresh container and reports its scrolling
 * to onListScroll, after handing each event to the caller's RecyclerView listener.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可下拉刷新、滚动到底自动加载的 RecyclerViewWithHeaderFooter
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        final RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (recyclerScrollListener != null) {
                    recyclerScrollListener.onScrollStateChanged(view, newState);
                }
                // Idle counts as stopped, which lets a load start again while the list rests at
                // the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onListScroll(isLastItemVisible(recyclerView), false, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (recyclerScrollListener != null) {
                    recyclerScrollListener.onScrolled(view, dx, dy);
                }
                // A negative dy means the content moved back toward the top, which hides the
                // no-more footer.
                onListScroll(isLastItemVisible(recyclerView), dy < 0, false);
            }
        });
        return recyclerView;
    }

    /**
     * 有数据项，且已滚到底（内容不满一屏也算）
     */
    private static boolean isLastItemVisible(RecyclerViewWithHeaderFooter recyclerView) {
        // Uses the data count, so header views alone never trigger loading. Three headers with an
        // empty adapter give false.
        return recyclerView.getDataItemCount() > 0 && !recyclerView.canScrollVertically(1);
    }

    /**
     * Only the footer's colour changes. The header keeps its own.
     */
    public void setFooterBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }
}
