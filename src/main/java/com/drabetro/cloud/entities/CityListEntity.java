/*
 * Wraps the list of cities as LocationEntity records, the same type used for the local header's
 * location and weather.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 可切换的城市列表
 */
public class CityListEntity {
    private List<LocationEntity> lists;

    public List<LocationEntity> getLists() {
        return lists;
    }

    public void setLists(List<LocationEntity> lists) {
        this.lists = lists;
    }
}
