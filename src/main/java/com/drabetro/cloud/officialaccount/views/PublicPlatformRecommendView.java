/*
 * A horizontal strip that rebuilds one equal-width name TextView per recommended account on each
 * bind and forwards clicks with the item's position. The bound list is kept, so a caller can map
 * that position back through getmPlatformList.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.util.List;

/**
 * 推荐的公众号：一排公众号名，点击打开该公众号
 */
public class PublicPlatformRecommendView extends LinearLayout {
    private List<PlatformDetailEntity> mPlatformList;
    private OnRecommendItemClickListener listener;

    /**
     * 点击第 position 个推荐公众号
     */
    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(View view, int position);
    }

    public PublicPlatformRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecommendItemClick(OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public List<PlatformDetailEntity> getmPlatformList() {
        return mPlatformList;
    }

    public void bindData(List<PlatformDetailEntity> platformList) {
        mPlatformList = platformList;
        removeAllViews();
        for (int i = 0; platformList != null && i < platformList.size(); i++) {
            // The index is copied into a final local, so each click lambda captures its own
            // position.
            final int position = i;
            TextView name = new TextView(getContext());
            name.setText(platformList.get(i).getAccountName());
            // Width 0 with weight 1 splits the row evenly; e.g. four accounts each get a quarter
            // of the width.
            name.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // The listener is read when the click happens, so setOnRecommendItemClick must be
            // called before any name is tapped.
            name.setOnClickListener(v -> listener.onRecommendItemClick(v, position));
            addView(name);
        }
    }
}
