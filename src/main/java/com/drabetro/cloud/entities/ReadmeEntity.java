/*
 * Holds a carousel as a SlideNewsEntity and the news as a bare list of NewItem. Unlike
 * NewsItemEntity, it carries no next-page flag or total.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * “读我”栏目的数据：轮播图与新闻列表
 */
public class ReadmeEntity implements Serializable {
    private SlideNewsEntity slides;
    private List<NewItem> lists;

    public SlideNewsEntity getSlides() {
        return slides;
    }

    public void setSlides(SlideNewsEntity slides) {
        this.slides = slides;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
