/*
 * A callback that receives the clicked menu entity together with its position.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * 侧滑菜单中菜单的点击
 */
public interface MenuItemListener {
    void onMenuItemClick(MenuEntity menu, int position);
}
