/*
 * Describes a location by id and name, and nests a list of the same type, so one object can be
 * both a location and the holder of its choices. It does not implement Serializable.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 问政所在地：id、名称；作为列表时 lists 为可选的所在地
 */
public class PoliticianLocationListEntity {
    private int id;
    private String name;
    private List<PoliticianLocationListEntity> lists;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PoliticianLocationListEntity> getLists() {
        return lists;
    }

    public void setLists(List<PoliticianLocationListEntity> lists) {
        this.lists = lists;
    }
}
