/*
 * A vertical LinearLayout that rebuilds its children on each bind, with one TextView per question.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;

/**
 * 问吧：最新问答的提问，一条一行；没有问答时隐藏
 */
public class PublicPlatformAskBarView extends LinearLayout {

    public PublicPlatformAskBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(PlatformAskBarEntity askBar) {
        // Old rows are removed first, so repeated binds do not pile up rows.
        removeAllViews();
        if (askBar != null && askBar.getData() != null) {
            for (PlatformQAEntity entity : askBar.getData()) {
                TextView question = new TextView(getContext());
                question.setText(entity.getQuestion());
                addView(question);
            }
        }
        // Visibility follows the row count. A null page, a null list or an empty list each hide
        // the view; e.g. three questions give three rows and VISIBLE.
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
