/*
 * Plain holder for an account's name and description. POAView reads both to fill its header, and
 * the fields are set only through the setters.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * 问政号：名称与简介
 */
public class POADetailEntity {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
