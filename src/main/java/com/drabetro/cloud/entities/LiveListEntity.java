/*
 * One page of the live list: news items plus a flag telling whether another page exists.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 直播列表的一页
 */
public class LiveListEntity {
    /**
     * False marks this page as the last one.
     */
    private boolean nextpage;
    private List<NewItem> lists;

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
