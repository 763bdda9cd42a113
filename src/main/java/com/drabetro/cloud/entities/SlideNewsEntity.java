/*
 * Wraps a list of NewItem as carousel entries. MenuListEntity, PersonalEntity.Menu and
 * ReadmeEntity each hold one.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图
 */
public class SlideNewsEntity implements Serializable {
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
