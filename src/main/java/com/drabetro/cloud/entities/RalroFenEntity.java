/*
 * Wraps one page of MetaData entries. Neither class does any checking, so a missing list stays
 * null, and callers must guard before reading the first entry.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 矩阵的微博、微信列表的一页；第一条带 msg 时表示没有更多数据
 */
public class RalroFenEntity {
    private List<MetaData> list;

    public List<MetaData> getList() {
        return list;
    }

    public void setList(List<MetaData> list) {
        this.list = list;
    }

    /**
     * 一条微博或微信文章：账号名与内容
     */
    public static class MetaData {
        /**
         * msg sits beside name and title in the same type, so the end-of-data marker and a normal
         * entry share one shape.
         */
        private String msg;
        private String name;
        private String title;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
