/*
 * One page of POAInfoItemEntity results with a nextpage flag beside it. data stays null until
 * setData is called, and nextpage defaults to false.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.util.List;

/**
 * 一页问政号资讯
 */
public class POASearchInfoListEntity {
    private List<POAInfoItemEntity> data;
    private boolean nextpage;

    public List<POAInfoItemEntity> getData() {
        return data;
    }

    public void setData(List<POAInfoItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
