/*
 * Serializable holder for subscribable columns. It has a list of categories, each with an ID, a
 * name and its child columns, and a separate list of recommended columns. Both lists use
 * MenuChildEntity, so one record type serves categorized and recommended columns alike.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅栏目：分类及推荐栏目
 */
public class IndicatorEntity implements Serializable {
    private List<Indicator> list;
    private List<MenuChildEntity> recommend;

    public List<Indicator> getList() {
        return list;
    }

    public void setList(List<Indicator> list) {
        this.list = list;
    }

    public List<MenuChildEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MenuChildEntity> recommend) {
        this.recommend = recommend;
    }

    /**
     * 栏目分类
     */
    public class Indicator implements Serializable {
        /**
         * Indicator is an inner, non-static class, so each instance holds a reference to its outer
         * IndicatorEntity. Serializing an Indicator therefore also serializes that outer object.
         */
        private int id;
        private String name;
        private List<MenuChildEntity> children;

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

        public List<MenuChildEntity> getChildren() {
            return children;
        }

        public void setChildren(List<MenuChildEntity> children) {
            this.children = children;
        }
    }
}
