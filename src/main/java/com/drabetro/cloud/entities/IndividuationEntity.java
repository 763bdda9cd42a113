/*
 * Serializable root of the personalized home page: one slide block and a list of groups, with
 * plain accessors. Either field may be null when it was never set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 个性化首页：轮播图与各组内容
 */
public class IndividuationEntity implements Serializable {
    private SlideNewsEntity slide;
    private List<IndividuationListEntity> lists;

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<IndividuationListEntity> getLists() {
        return lists;
    }

    public void setLists(List<IndividuationListEntity> lists) {
        this.lists = lists;
    }
}
