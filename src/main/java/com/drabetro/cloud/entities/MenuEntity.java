/*
 * Serializable first-level menu record with display fields, ordering, a channel link, a page
 * address and source, an int version, and a list of second-level MenuChildEntity columns. Unlike
 * its child type it has no table annotation, and it carries only plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一级菜单
 */
public class MenuEntity implements Serializable {
    private int menuid;
    private String name;
    private String type;
    private int appid;
    private int sort;
    private int listid;
    private String icon;
    private String iconcolor;
    private int channelId;
    private String cohereType;
    private String channelBanner;
    /**
     * This flag is separate from submenu and nothing here keeps the two in step, so a menu can
     * report children while submenu is null or empty.
     */
    private boolean haschild;
    private List<MenuChildEntity> submenu;
    private int version;
    private String url;
    private String pageSource;
    private boolean is_black_mode;
    /**
     * Leaves every field at its default for filling through setters.
     */
    public MenuEntity() {
    }

    /**
     * Sets only the ID, name and type. haschild stays false and submenu null until they are set.
     */
    public MenuEntity(int menuid, String name, String type) {
        this.menuid = menuid;
        this.name = name;
        this.type = type;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getListid() {
        return listid;
    }

    public void setListid(int listid) {
        this.listid = listid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCohereType() {
        return cohereType;
    }

    public void setCohereType(String cohereType) {
        this.cohereType = cohereType;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(String channelBanner) {
        this.channelBanner = channelBanner;
    }

    public boolean isHaschild() {
        return haschild;
    }

    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    /**
     * Returns the stored list itself, so edits made through it change this menu.
     */
    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Uses the same is_black_mode flag and accessor naming as MenuChildEntity.
     */
    public boolean isIs_black_mode() {
        return is_black_mode;
    }

    public void setIs_black_mode(boolean is_black_mode) {
        this.is_black_mode = is_black_mode;
    }
}
