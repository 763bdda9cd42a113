/*
 * Groups services under a name. ServiceRecommendEntity holds a list of these as its categories,
 * each with its own list of ServiceListEntity.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 服务大厅的一类服务：类名与其中的服务
 */
public class ServiceNameEntity {
    private String name;
    private List<ServiceListEntity> services;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ServiceListEntity> getServices() {
        return services;
    }

    public void setServices(List<ServiceListEntity> services) {
        this.services = services;
    }
}
