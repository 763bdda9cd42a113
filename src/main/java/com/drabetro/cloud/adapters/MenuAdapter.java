/*
 * Adapts a list of MenuEntity to rows that are single TextViews. The row at selectedPosition is
 * painted in R.color.color_ffffff and every other row in R.color.home_tab_text.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.MenuEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 菜单列表：每行一个菜单名，选中的一行为白字（菜单底是主题色）
 */
public class MenuAdapter extends BaseAdapter {
    protected Context context;
    protected List<MenuEntity> menus;
    /**
     * Starts at 0, so the first row is highlighted by default. Setting it does not redraw
     * anything, so a notifyDataSetChanged is needed before the change shows.
     */
    private int selectedPosition;

    public MenuAdapter(Context context, List<MenuEntity> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem and getView are never asked for a position in
        // it.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public MenuEntity getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the row layout must be a TextView, because both a recycled view and a newly
        // inflated one are cast to it.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false));
        view.setText(menus.get(position).getName());
        view.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.color_ffffff
                : R.color.home_tab_text));
        return view;
    }
}
