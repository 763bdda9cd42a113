/*
 * Holds one column list page as decoded data: a NewsItemEntity page of news, a SlideNewsEntity
 * carousel, a list of ServiceListEntity entries, two RollEntityItem blocks and a LocationEntity.
 * The class only stores and returns these references through getter and setter pairs. It copies
 * nothing and checks nothing, so any part the data lacks stays null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目列表页数据：轮播、服务、顶部组件、快讯、列表，本地列表另有定位信息
 */
public class MenuListEntity implements Serializable {
    private NewsItemEntity list;
    private SlideNewsEntity slide;
    /**
     * The getter and setter keep the underscore of the field name rather than switching to camel
     * case.
     */
    private List<ServiceListEntity> service_list;
    private RollEntityItem top_list;
    private RollEntityItem kuaixun_list;
    private LocationEntity location;

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

    public SlideNewsEntity getSlide() {
        return slide;
    }

    public void setSlide(SlideNewsEntity slide) {
        this.slide = slide;
    }

    public List<ServiceListEntity> getService_list() {
        return service_list;
    }

    public void setService_list(List<ServiceListEntity> service_list) {
        this.service_list = service_list;
    }

    public RollEntityItem getTop_list() {
        return top_list;
    }

    public void setTop_list(RollEntityItem top_list) {
        this.top_list = top_list;
    }

    public RollEntityItem getKuaixun_list() {
        return kuaixun_list;
    }

    public void setKuaixun_list(RollEntityItem kuaixun_list) {
        this.kuaixun_list = kuaixun_list;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public void setLocation(LocationEntity location) {
        this.location = location;
    }
}
