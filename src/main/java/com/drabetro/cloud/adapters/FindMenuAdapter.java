/*
 * MenuAdapter over the discover page menus, set at construction to selected position -1.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * 发现页的菜单格子：每格一个菜单名
 */
public class FindMenuAdapter extends MenuAdapter {

    public FindMenuAdapter(Context context, List<MenuEntity> menus) {
        super(context, menus);
        setSelectedPosition(-1);
    }
}
