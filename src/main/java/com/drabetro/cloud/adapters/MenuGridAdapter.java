/*
 * Reuses MenuAdapter's cell rendering for a tool grid; it starts with no context or menus, and
 * setData supplies both and refreshes.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * 右侧菜单的工具格子：每格一个菜单名
 */
public class MenuGridAdapter extends MenuAdapter {

    public MenuGridAdapter() {
        super(null, null);
        setSelectedPosition(-1);
    }

    public void setData(Context context, List<MenuEntity> menus) {
        this.context = context;
        this.menus = menus;
        notifyDataSetChanged();
    }
}
