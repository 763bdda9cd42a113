/*
 * One load of live content: a page of entries and a separate list of pinned entries, both held as
 * LiveMetaDataEntity.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 直播内容：一页条目（新的在前）与置顶条目
 */
public class LiveContentEntity {
    private List<LiveMetaDataEntity> data;
    /**
     * Pinned entries arrive in their own list, apart from the paged data.
     */
    private List<LiveMetaDataEntity> staticed;

    public List<LiveMetaDataEntity> getData() {
        return data;
    }

    public void setData(List<LiveMetaDataEntity> data) {
        this.data = data;
    }

    public List<LiveMetaDataEntity> getStaticed() {
        return staticed;
    }

    public void setStaticed(List<LiveMetaDataEntity> staticed) {
        this.staticed = staticed;
    }
}
