/*
 * Shows two text tabs in a centered horizontal row built in code. The selected tab is fully opaque
 * and the other is at half alpha. A click updates the alpha first and then tells the listener
 * which side was picked. setTabs or setSingleTab fills in the titles and the starting selection,
 * and the selection lives only in the two views' alpha values.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 五模板标题栏的左右两个标签（如 微博 | 微信）；单标签时只显示一个标题
 */
public class FiveConsultTabView extends LinearLayout {
    private final TextView leftTab;
    private final TextView rightTab;
    private OnChangeTabListener listener;

    /**
     * 点选标签：leftSelected 为 true 表示左边（第 0 页）
     */
    public interface OnChangeTabListener {
        void onChangeTab(boolean leftSelected);
    }

    public FiveConsultTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The left tab is added first, so it sits at index 0 of the horizontal row.
        leftTab = addTab(true);
        rightTab = addTab(false);
    }

    private TextView addTab(final boolean left) {
        TextView tab = new TextView(getContext());
        // These padding values are raw pixels and are not scaled for density.
        tab.setPadding(24, 8, 24, 8);
        // The selection is applied before the listener runs, so the listener sees the new state.
        // When no listener is set, the click only changes the alpha.
        tab.setOnClickListener(v -> {
            setLeftTabSelected(left);
            if (listener != null) {
                listener.onChangeTab(left);
            }
        });
        addView(tab);
        return tab;
    }

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        this.listener = listener;
    }

    /** 选中的标签不透明，另一个半透明 */
    public void setLeftTabSelected(boolean leftSelected) {
        leftTab.setAlpha(leftSelected ? 1f : 0.5f);
        rightTab.setAlpha(leftSelected ? 0.5f : 1f);
    }

    /**
     * 只有一个标签（不可切换）；style 为调用方给的样式，这里不区分
     */
    public void setSingleTab(int titleRes, int style) {
        leftTab.setText(titleRes);
        // GONE also removes the right tab from layout, so the centered row shows the left title
        // alone. setTabs makes the right tab visible again.
        rightTab.setVisibility(GONE);
        setLeftTabSelected(true);
    }

    /**
     * 左右两个标签，selected 为选中的一个（0 左，1 右）
     */
    public void setTabs(int leftTitleRes, int rightTitleRes, int selected) {
        leftTab.setText(leftTitleRes);
        rightTab.setText(rightTitleRes);
        rightTab.setVisibility(VISIBLE);
        // Any value other than 0, such as 1 or 2, selects the right tab.
        setLeftTabSelected(selected == 0);
    }
}
