package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 新闻频道的左右滑动页，手指拖动时报告每次移动的位移
 */
public class SlideViewPager extends ViewPager {
    /**
     * 拖动位移回调（像素，相对上一次移动）
     */
    public interface OnScrollListener {
        void onScroll(float deltaX, float deltaY);
    }

    private OnScrollListener onScrollListener;
    private float lastX;
    private float lastY;

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (onScrollListener != null) {
                    onScrollListener.onScroll(ev.getX() - lastX, ev.getY() - lastY);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
