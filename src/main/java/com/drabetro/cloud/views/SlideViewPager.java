/*
 * ViewPager that records where each touch gesture starts and, when the finger lifts, reports the
 * total x and y movement to an optional listener. It only observes in dispatchTouchEvent, which
 * runs before interception, and always passes the event on. Paging and child scrolling therefore
 * behave as in a plain ViewPager.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 新闻频道的左右滑动页，每次拖动结束时报告这次拖动的位移（其中页面里列表的上下滑动）
 */
public class SlideViewPager extends ViewPager {
    /**
     * 拖动位移回调（像素，从按下到抬起）
     */
    public interface OnScrollListener {
        void onScroll(float deltaX, float deltaY);
    }

    private OnScrollListener onScrollListener;
    private float downX;
    private float downY;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer index, so secondary-pointer events fall to default.
        // The start point is therefore the first finger's ACTION_DOWN.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (onScrollListener != null) {
                    onScrollListener.onScroll(ev.getX() - downX, ev.getY() - downY);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
