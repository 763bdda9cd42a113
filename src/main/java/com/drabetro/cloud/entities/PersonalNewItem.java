/*
 * Adds one list of services to NewItem, so a single row type can hold either a news entry or the
 * service area.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 定制栏目列表的一行：新闻条目，或（services 不为空时）服务区
 */
public class PersonalNewItem extends NewItem {
    private List<PersonalServiceItemEntity> services;

    public List<PersonalServiceItemEntity> getServices() {
        return services;
    }

    public void setServices(List<PersonalServiceItemEntity> services) {
        this.services = services;
    }
}
