/*
 * Message strip built in code as a centered TextView and hidden at first. Each setRefreshText
 * shows the text and schedules a hide after the showMillis given to the constructor. reset cancels
 * that hide.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 列表顶部的刷新提示条（如“暂无新的推荐”）：setRefreshText 后显示 showMillis 毫秒再隐藏
 */
public class ListTopRecommendView extends TextView {
    private final long showMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public ListTopRecommendView(Context context, long showMillis) {
        super(context);
        this.showMillis = showMillis;
        setGravity(Gravity.CENTER);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.news_views_recommend_height));
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels. The default sp unit
        // would scale the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.news_views_small_text_size));
        setTextColor(getResources().getColor(R.color.news_views_recommend_text));
        setBackgroundResource(R.color.news_views_recommend_bg);
        setVisibility(View.GONE);
    }

    /**
     * 隐藏提示并取消计时
     */
    public void reset() {
        handler.removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }

    /**
     * 显示提示文字，showMillis 毫秒后隐藏
     */
    public void setRefreshText(String text) {
        // Cancelling first restarts the timer, so each new message gets its full showMillis. For
        // example, a second call 1 s into a 3 s display keeps the strip visible for 3 s more.
        handler.removeCallbacks(hideRunnable);
        setText(text);
        setVisibility(View.VISIBLE);
        handler.postDelayed(hideRunnable, showMillis);
    }
}
