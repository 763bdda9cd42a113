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
    /** 导航样式（TemplateManager） */
    private int navtype;
    /** 分享图标 */
    private String backicon;
    /** 非空时分享一律用分享图标 */
    private String backiconurl;
    /** 工具栏（右侧菜单）的菜单 */
    private List<MenuEntity> kit;
    /** 网页 JS-SDK 的接口版本 */
    private int apiversion;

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

    public int getNavtype() {
        return navtype;
    }

    public void setNavtype(int navtype) {
        this.navtype = navtype;
    }

    public String getBackicon() {
        return backicon;
    }

    public void setBackicon(String backicon) {
        this.backicon = backicon;
    }

    public String getBackiconurl() {
        return backiconurl;
    }

    public void setBackiconurl(String backiconurl) {
        this.backiconurl = backiconurl;
    }

    public List<MenuEntity> getKit() {
        return kit;
    }

    public void setKit(List<MenuEntity> kit) {
        this.kit = kit;
    }

    public int getApiversion() {
        return apiversion;
    }

    public void setApiversion(int apiversion) {
        this.apiversion = apiversion;
    }
}
