/*
 * Holds the address and sharing data of one web detail page: content id, title, summary, url and
 * thumbnail, plus a separate share url, share image and share site id. It only stores values.
 * SpecialEntity extends it, so a special topic carries the same fields and adds its sections.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 详情：链接、专题等网页详情的地址与分享信息
 */
public class NewsDetailEntity implements Serializable {
    /** 分享时的应用类型 */
    public int appId;
    /**
     * appId above is a public field with no accessor, unlike these private fields, so it is set
     * and read directly.
     */
    private String contentid;
    private String title;
    private String summary;
    private String url;
    private String thumb;
    /**
     * The share fields are kept apart from url and thumb, so the shared link and image can hold
     * values different from the page that is shown.
     */
    private String share_url;
    private String share_image;
    private String sharesiteId;
    private int poster_id;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }
}
