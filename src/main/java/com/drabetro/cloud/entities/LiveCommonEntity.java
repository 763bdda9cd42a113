/*
 * Related content attached to a live broadcast. The type string decides which of id, list or url
 * is meaningful, and the others can be left unset.
 */
package com.drabetro.cloud.entities;

/**
 * 直播的相关内容：type "1" 专题（id 为专题的 contentid），"2" 新闻列表（list），"3" 网页（url）
 */
public class LiveCommonEntity {
    private int id;
    /**
     * This is a string, so the codes "1", "2" and "3" are compared as text, not as numbers.
     */
    private String type;
    private String url;
    private NewsItemEntity list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }
}
