/*
 * Vertical block inflated from top_component_view: a list container that setData fills with one
 * title row per NewItem, plus a fixed "more" view. Every click, on a row or on "more", is routed
 * through performIndicatorClick, which calls the listener only when one is set. Each setData call
 * replaces all rows, and null leaves the list empty.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 列表顶部组件：若干条置顶新闻的标题（竖排），下方一个“更多”指示，点击标题或“更多”都回调 OnIndicatorViewClick
 */
public class TopComponentView extends LinearLayout {

    /**
     * 点击回调，index 为被点的标题下标（点“更多”时为 0）
     */
    public interface OnIndicatorViewClick {
        void onIndicatorClick(int index);
    }

    private final LinearLayout listLayout;
    private OnIndicatorViewClick onIndicatorViewClick;

    public TopComponentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.top_component_view, this, true);
        listLayout = (LinearLayout) findViewById(R.id.top_component_list);
        findViewById(R.id.top_component_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" reports index 0, the same index as the first title, so the listener
                // cannot tell the two apart by index alone.
                performIndicatorClick(0);
            }
        });
    }

    public void setData(List<NewItem> list) {
        listLayout.removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            TextView row = (TextView) inflater.inflate(R.layout.top_component_item, listLayout, false);
            row.setText(list.get(i).getTitle());
            // Final copy of the loop variable for the anonymous class, so each row reports its own
            // position in the list passed to setData.
            final int index = i;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performIndicatorClick(index);
                }
            });
            listLayout.addView(row);
        }
    }

    public void setOnIndicatorViewClick(OnIndicatorViewClick onIndicatorViewClick) {
        this.onIndicatorViewClick = onIndicatorViewClick;
    }

    private void performIndicatorClick(int index) {
        if (onIndicatorViewClick != null) {
            onIndicatorViewClick.onIndicatorClick(index);
        }
    }
}
