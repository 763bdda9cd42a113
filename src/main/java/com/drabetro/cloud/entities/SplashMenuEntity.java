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
    /** 手机网站的地址（抽奖等网页） */
    private String wapurl;
    /** 后台打开的功能开关（appid，如 10016 邀请、10010 积分商城、1010 投稿、10004 抽奖） */
    private List<Integer> switches;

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

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public List<Integer> getSwitches() {
        return switches;
    }

    public void setSwitches(List<Integer> switches) {
        this.switches = switches;
    }
}
