/*
 * Overlay that shows exactly one of three inflated layers (progress, empty or failed) or hides
 * itself, all through showState. Every public state method ends in showLoading, hideLoading,
 * showEmpty or showFailed; the rest are aliases with the same effect. The isLoading flag follows
 * the last of these calls, but setIsLoading changes it without touching what is shown. A tap on
 * the failed layer calls the RetryListener if one is set.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * 盖在内容上的加载状态层：加载中 / 暂无数据 / 加载失败（点击重试）；显示内容时隐藏自己。
 * 另带一个“正在请求”标记：showLoading 类方法置位，其余显示、隐藏方法清除。
 */
public class LoadingView extends FrameLayout {
    /**
     * 加载失败时点击重试
     */
    public interface RetryListener {
        void onRetry();
    }

    private final View loadingLayout;
    private final View emptyLayout;
    private final View failedLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private RetryListener retryListener;
    private boolean isLoading;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);
        loadingLayout = findViewById(R.id.loading_view_progress_layout);
        emptyLayout = findViewById(R.id.loading_view_empty_layout);
        failedLayout = findViewById(R.id.loading_view_failed_layout);
        emptyImage = (ImageView) findViewById(R.id.loading_view_empty_image);
        emptyText = (TextView) findViewById(R.id.loading_view_empty_text);
        // Only the failed layer reacts to taps; with no listener set, the tap does nothing.
        failedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        // 显示时挡住下面的内容
        setClickable(true);
        // Keeps any background given in the layout XML and only falls back to
        // R.color.loading_view_bg when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.loading_view_bg);
        }
        // The overlay starts hidden, with isLoading false, until a state method is called.
        showState(null);
    }

    public void setFailedClickListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        isLoading = true;
        showState(loadingLayout);
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void hideLoading() {
        isLoading = false;
        showState(null);
    }

    public void showSuccess() {
        hideLoading();
    }

    public void loadSuccess() {
        hideLoading();
    }

    public void showContent() {
        hideLoading();
    }

    public void stopLoading() {
        hideLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    /**
     * 暂无数据，drawableRes 为 0 时不显示图片
     */
    public void showEmpty(int drawableRes, int stringRes) {
        isLoading = false;
        // A drawableRes of 0 hides the image rather than leaving a previous image showing.
        if (drawableRes != 0) {
            emptyImage.setImageResource(drawableRes);
            emptyImage.setVisibility(VISIBLE);
        } else {
            emptyImage.setVisibility(GONE);
        }
        emptyText.setText(stringRes);
        showState(emptyLayout);
    }

    /**
     * Default empty state: no image and the R.string.loading_view_empty text.
     */
    public void showEmpty() {
        showEmpty(0, R.string.loading_view_empty);
    }

    public void showCustomEmpty(int drawableRes, int stringRes) {
        showEmpty(drawableRes, stringRes);
    }

    public void showNoData() {
        showEmpty();
    }

    public void loadEmpty() {
        showEmpty();
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showFailed() {
        isLoading = false;
        showState(failedLayout);
    }

    public void showLoadFailed() {
        showFailed();
    }

    public void loadFailed() {
        showFailed();
    }

    public void showFailedView() {
        showFailed();
    }

    public void showError() {
        showFailed();
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Changes only the flag and leaves the visible layer as it was, so isLoading can disagree with
     * what is shown.
     */
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isShowingLoading() {
        return isLoading();
    }

    /**
     * 只显示 state 这一层；null 表示显示内容（隐藏自己）
     */
    private void showState(View state) {
        // Compares by identity, so passing any view other than the three layers hides all of them
        // while the overlay itself stays visible.
        loadingLayout.setVisibility(state == loadingLayout ? VISIBLE : GONE);
        emptyLayout.setVisibility(state == emptyLayout ? VISIBLE : GONE);
        failedLayout.setVisibility(state == failedLayout ? VISIBLE : GONE);
        setVisibility(state == null ? GONE : VISIBLE);
    }
}
