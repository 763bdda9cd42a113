/*
 * One named group of the personalized home page. It has three separate list fields, one each for
 * services, news items and official-account entries, with plain accessors and no logic tying them
 * together.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 个性化首页的一组：名称，以及服务、新闻或公众号之一
 */
public class IndividuationListEntity implements Serializable {
    private String name;
    private List<IndividuationService> service;
    private List<NewItem> lists;
    /**
     * These entries reuse PlatformDetailEntity. A group whose list here is non-null can serialize
     * only if that type is Serializable.
     */
    private List<PlatformDetailEntity> ctmedia;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<IndividuationService> getService() {
        return service;
    }

    public void setService(List<IndividuationService> service) {
        this.service = service;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<PlatformDetailEntity> getCtmedia() {
        return ctmedia;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }
}
