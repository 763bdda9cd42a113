/*
 * Holds a media home page as a header object and one NewsItemEntity page of news. The outer class
 * and the nested class are both Serializable, so the whole page can be serialized as one object
 * graph.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 融媒首页：头部（上悦）与一页新闻
 */
public class RongMeiEntity implements Serializable {
    /** 头部：背景图、名称、简介，读报的网址与报纸列表地址 */
    public static class HeaderEntity implements Serializable {
        /**
         * Each header field is a plain String, including bg, url and listurl. Nothing is validated
         * or parsed here.
         */
        private String bg;
        private String title;
        private String desc;
        private String url;
        private String listurl;

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getListurl() {
            return listurl;
        }

        public void setListurl(String listurl) {
            this.listurl = listurl;
        }
    }

    /**
     * The header field is named shangyue rather than header, so its accessors are getShangyue and
     * setShangyue.
     */
    private HeaderEntity shangyue;
    private NewsItemEntity list;

    public HeaderEntity getShangyue() {
        return shangyue;
    }

    public void setShangyue(HeaderEntity shangyue) {
        this.shangyue = shangyue;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }
}
