package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 应用菜单配置
 */
public class SplashMenuEntity implements Serializable {
    private List<MenuEntity> menu;
    /** 应用模板（TemplateManager） */
    private int template;

    public List<MenuEntity> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuEntity> menu) {
        this.menu = menu;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }
}
