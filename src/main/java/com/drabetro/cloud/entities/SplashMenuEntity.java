package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 应用菜单配置
 */
public class SplashMenuEntity implements Serializable {
    private List<MenuEntity> menu;

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }
}
