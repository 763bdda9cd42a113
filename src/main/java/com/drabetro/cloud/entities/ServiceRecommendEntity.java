/*
 * Pairs a flat list of recommended ServiceListEntity with a list of ServiceNameEntity groups, so
 * the same entry type can appear both as a recommendation and inside a category. Either list stays
 * null until set.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 服务大厅：推荐服务与服务分类
 */
public class ServiceRecommendEntity {
    private List<ServiceListEntity> recommends;
    private List<ServiceNameEntity> service_type;

    public List<ServiceListEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<ServiceListEntity> recommends) {
        this.recommends = recommends;
    }

    public List<ServiceNameEntity> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceNameEntity> service_type) {
        this.service_type = service_type;
    }
}
