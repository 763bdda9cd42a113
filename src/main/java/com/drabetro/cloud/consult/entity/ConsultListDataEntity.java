/*
 * Holds one page of items plus a flag telling whether another page can be requested. It is a plain
 * data holder with accessors and no logic.
 */
package com.drabetro.cloud.consult.entity;

import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;

import java.util.List;

/**
 * 一页问政（问政号的提问）
 */
public class ConsultListDataEntity {
    private List<POAItemEntity> data;
    /**
     * False marks this page as the last one.
     */
    private boolean nextpage;

    public List<POAItemEntity> getData() {
        return data;
    }

    public void setData(List<POAItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
