/*
 * Vertical list of menu rows built from groups of MenuEntity lists. setData clears the view and
 * inflates one text row per entry, walking groups in order and entries in order within each group.
 * Each row reports its group index and its index inside that group to the listener set by
 * setOnItemClickListener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组的选项：每组若干行菜单名，组间留空；点击一行交给 OnOptionItemClickListener（组号、组内位置）
 */
public class OptionView extends LinearLayout {
    private OnOptionItemClickListener listener;

    public interface OnOptionItemClickListener {
        void onOptionItemClick(OptionView optionView, int groupPosition, int position);
    }

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<List<MenuEntity>> groups) {
        removeAllViews();
        for (int group = 0; group < groups.size(); group++) {
            for (int i = 0; i < groups.get(group).size(); i++) {
                TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, this, false);
                row.setText(groups.get(group).get(i).getName());
                final int groupPosition = group;
                final int position = i;
                // The listener field is read when the row is clicked, not when it is built, so
                // setOnItemClickListener may be called before or after setData.
                row.setOnClickListener(v -> listener.onOptionItemClick(this, groupPosition, position));
                LayoutParams params = (LayoutParams) row.getLayoutParams();
                // The 16 is in dp; at density 2.0, for example, the first row of each group gets a
                // 32px top margin and later rows get 0. This gap is what separates the groups.
                params.topMargin = i == 0 ? (int) (16 * getResources().getDisplayMetrics().density) : 0;
                addView(row, params);
            }
        }
    }

    public void setOnItemClickListener(OnOptionItemClickListener listener) {
        this.listener = listener;
    }
}
