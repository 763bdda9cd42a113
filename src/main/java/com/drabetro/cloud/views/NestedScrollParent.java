/*
 * Acts as a nested-scrolling parent by scrolling itself, so its own scrollY is how far the header
 * is collapsed. scrollTo clamps it between 0 and the header's height minus its minimum height.
 * Upward drags are consumed in onNestedPreScroll until that limit is reached. Downward drags the
 * body could not use arrive in onNestedScroll and scroll the header back open. Flings are left to
 * the child.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * 可折叠头部：第一个子 View 是头部，第二个是滚动的主体。主体上滑时先收起头部（留下头部的 minHeight），
 * 主体滚到顶后再下拉时展开头部；头部收起的距离通过 {@link BodyScrollListener} 回调
 */
public class NestedScrollParent extends LinearLayout implements NestedScrollingParent {
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    private BodyScrollListener bodyScrollListener;

    /**
     * 头部收起了 scrollY，最多收起 alphaDis
     */
    public interface BodyScrollListener {
        void onBodyScroll(int scrollY, double alphaDis);
    }

    public NestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnBodyScrollListener(BodyScrollListener listener) {
        this.bodyScrollListener = listener;
    }

    /**
     * 头部最多收起的距离
     */
    private int getMaxScroll() {
        View header = getChildAt(0);
        // For example, a 300 px header with minHeight 100 gives 200. The result is held at 0 if
        // minHeight exceeds the height.
        return header == null ? 0 : Math.max(0, header.getMeasuredHeight() - ViewCompat.getMinimumHeight(header));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View header = getChildAt(0);
        View body = getChildAt(1);
        if (header == null || body == null) {
            return;
        }
        // 主体的高度是头部收起后留下的空间
        int bodyHeight = getMeasuredHeight() - ViewCompat.getMinimumHeight(header);
        // With a 1000 px parent and a 100 px header minimum, the body gets exactly 900 px. It
        // extends below the parent until the header's collapsible part is scrolled away.
        body.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bodyHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy goes through scrollTo, so this clamp covers every scroll of this view.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // alphaDis is the current maximum, so t divided by alphaDis runs from 0 to 1 as the header
        // collapses.
        if (bodyScrollListener != null && getMaxScroll() > 0) {
            bodyScrollListener.onBodyScroll(t, getMaxScroll());
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    /**
     * 上滑：先收起头部
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && getScrollY() < getMaxScroll()) {
            int before = getScrollY();
            scrollBy(0, dy);
            // Reports only what was actually scrolled: dy 50 with 20 px left to collapse consumes
            // 20, leaving 30 for the body.
            consumed[1] = getScrollY() - before;
        }
    }

    /**
     * 主体已滚到顶仍在下拉：展开头部
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed < 0) {
            // dyUnconsumed is negative here, so this scrolls toward 0, and the clamp stops at
            // fully expanded.
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
