/*
 * Extends ServiceListEntity with an int id, a normal and a large icon address, and a recommend
 * flag. A customised service therefore keeps every base entry field, such as name, redirect url
 * and share data.
 */
package com.drabetro.cloud.entities;

/**
 * 定制栏目的一项服务
 */
public class PersonalServiceItemEntity extends ServiceListEntity {
    private int id;
    private String ico;
    private String big_ico;
    /** 1：推荐服务 */
    private int recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getBig_ico() {
        return big_ico;
    }

    public void setBig_ico(String big_ico) {
        this.big_ico = big_ico;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }
}
