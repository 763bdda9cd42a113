/*
 * Header view built entirely in code, with no layout file. It is a vertical LinearLayout holding a
 * name line above a description line, padded equally on all four sides by the news_row_padding
 * dimension.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.wondertek.cj_yun.R;

/**
 * 问政号问答列表的头部：问政号名称与简介
 */
public class POAView extends LinearLayout {
    private final TextView nameView;
    private final TextView descView;

    public POAView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.news_row_padding);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        // TextView.setTextSize(float) takes sp, so the name scales with the user's font setting.
        nameView.setTextSize(18);
        descView = new TextView(context);
        addView(nameView);
        addView(descView);
    }

    /**
     * @param showIntro 是否显示简介
     */
    public void bindData(POADetailEntity account, boolean showIntro, String accountId) {
        nameView.setText(account.getName());
        descView.setText(account.getDescription());
        // GONE rather than INVISIBLE, so a hidden description takes no height and the header
        // shrinks to the name alone.
        descView.setVisibility(showIntro ? VISIBLE : GONE);
    }
}
