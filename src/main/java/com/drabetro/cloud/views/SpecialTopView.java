/*
 * BaseSlideNewsView on the special_top_view layout, with a summary line added under the base
 * content. setSlideEntity lets the base class handle the entity first. It then shows the first
 * item's summary, or hides the line when there is no data or the summary is empty.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.drabetro.cloud.entities.SlideNewsEntity;
import com.wondertek.cj_yun.R;

/**
 * 专题页顶部：封面、标题和摘要（经典模板）
 */
public class SpecialTopView extends BaseSlideNewsView {
    private final TextView summaryView;

    public SpecialTopView(Context context) {
        super(context);
        summaryView = (TextView) findViewById(R.id.special_top_summary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.special_top_view;
    }

    @Override
    public void setSlideEntity(SlideNewsEntity slideEntity) {
        super.setSlideEntity(slideEntity);
        String summary = hasData() ? items.get(0).getSummary() : null;
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }
}
