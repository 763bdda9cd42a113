/*
 * Second-level column record, serializable and mapped by the @Table annotation to the menuchilds
 * table with menuid as its key, so menuid must be unique per column. It carries display data
 * (name, icon, colour, banner), ordering (sort, position), list and channel links, flags, and an
 * optional list of its own child columns, so columns can nest. There are two constructors: an
 * empty one and one that fills the main display fields.
 */
package com.drabetro.cloud.entities;

import db.orm.sqlite.manager.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 二级栏目，表 menuchilds
 */
@Table(value = "menuchilds", key = "menuid")
public class MenuChildEntity implements Serializable {
    private int menuid;
    /**
     * Points at the parent column by ID. The field constructor does not set it, so it stays 0
     * there.
     */
    private int parentid;
    /**
     * sort and position are separate ints, and the field constructor sets only sort.
     */
    private int sort;
    private int listid;
    private String type;
    private String name;
    private String icon;
    private String iconcolor;
    private int appid;
    private int channelId;
    private String cohereType;
    private String channelBanner;
    private int categoryid;
    /**
     * An int flag rather than a boolean.
     */
    private int isuse;
    private boolean recommend;
    private int position;
    /**
     * Its accessors are named isIs_black_mode and setIs_black_mode, after the field name.
     */
    private boolean is_black_mode;
    /** 三栏栏目的子栏目 */
    private List<MenuChildEntity> submenu;
    /**
     * Leaves every field at its default of 0, false or null, to be filled through setters.
     */
    public MenuChildEntity() {
    }

    /**
     * parentid, categoryid, isuse, cohereType, channelBanner, recommend, position, is_black_mode
     * and submenu all keep their defaults after this constructor.
     */
    public MenuChildEntity(int menuid, int sort, int listid, String type, String name, String icon, String iconcolor,
                           int appid, int channelId) {
        this.menuid = menuid;
        this.sort = sort;
        this.listid = listid;
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.iconcolor = iconcolor;
        this.appid = appid;
        this.channelId = channelId;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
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

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isIs_black_mode() {
        return is_black_mode;
    }

    public void setIs_black_mode(boolean is_black_mode) {
        this.is_black_mode = is_black_mode;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this column. It is null when no children were set.
     */
    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }
}
