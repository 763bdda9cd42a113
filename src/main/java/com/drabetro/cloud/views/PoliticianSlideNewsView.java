/*
 * Builds a vertical header: it inflates a layout, places a SlideNewsView inside the
 * politician_slide_layout frame, and turns taps on a slide or on the politician_location view into
 * calls to the listeners. The click lambdas read the listener fields at the moment of each tap, so
 * listeners set after construction still receive taps. Getting and setting the slide entity pass
 * straight through to the inner view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.SlideNewsEntity;
import com.wondertek.cj_yun.R;

/**
 * 问政列表头部：通栏轮播图，下面是“选择所在地”
 */
public class PoliticianSlideNewsView extends LinearLayout {
    private final SlideNewsView slideView;
    private SingleTouchListener singleTouchListener;
    private OnPoliticianLocationClickListener locationClickListener;

    /**
     * 点击第 position 张轮播图
     */
    public interface SingleTouchListener {
        void onSingleTouch(int position);
    }

    /**
     * 点击“选择所在地”
     */
    public interface OnPoliticianLocationClickListener {
        void onListItemClick(View view, int typeid);
    }

    public PoliticianSlideNewsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.politician_slide_news_view, this, true);
        slideView = new SlideNewsView(context);
        // The inner view's index is forwarded unchanged as the position, and a tap made before
        // setSingleTouchListener is dropped.
        slideView.setSingleTouchListener(index -> {
            if (singleTouchListener != null) {
                singleTouchListener.onSingleTouch(index);
            }
        });
        ((FrameLayout) findViewById(R.id.politician_slide_layout)).addView(slideView);
        findViewById(R.id.politician_location).setOnClickListener(v -> {
            if (locationClickListener != null) {
                // Passes the tapped view together with a fixed typeid of 0.
                locationClickListener.onListItemClick(v, 0);
            }
        });
    }

    public void setSingleTouchListener(SingleTouchListener listener) {
        singleTouchListener = listener;
    }

    public void setOnPoliticianLocationClickListener(OnPoliticianLocationClickListener listener) {
        locationClickListener = listener;
    }

    public SlideNewsEntity getSlideEntity() {
        return slideView.getSlideEntity();
    }

    /**
     * 绑定轮播图；null 清空
     */
    public void setSlideEntity(SlideNewsEntity slideEntity) {
        slideView.setSlideEntity(slideEntity);
    }
}
