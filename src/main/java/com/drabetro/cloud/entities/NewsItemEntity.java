/*
 * Holds one page of news entries with a next-page flag, a total count and a position, all plain
 * stored values. MenuListEntity and RongMeiEntity each hold one of these as their list.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一页新闻列表
 */
public class NewsItemEntity implements Serializable {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<NewItem> lists;
    private boolean nextpage;
    private int total;
    private int position;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
