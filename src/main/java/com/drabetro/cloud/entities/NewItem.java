/*
 * Holds one news entry as a plain bean: identifiers, display text, links and flags, each in a
 * private field with a getter and setter, plus two public fields that callers read and write
 * directly. Nothing is computed or checked, so int and boolean fields stay 0 and false and string
 * fields stay null until set. The class is the base of PersonalNewItem and the element type of the
 * news lists in NewsItemEntity, SlideNewsEntity, ReadmeEntity and SpecialEntity.Section.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 新闻条目
 */
public class NewItem implements Serializable {
    /** 缓存文件名 */
    public String savedFileName;
    /**
     * Public with no accessor, so callers toggle it directly. It is not transient, so it is
     * written out with the rest of the entry when serialized.
     */
    public boolean isVisible;

    /**
     * contentid is a String while appid, poster_id, rootMenuId and menuid are ints, so these
     * identifiers cannot be compared or swapped without conversion.
     */
    private String contentid;
    private int appid;
    private String siteid;
    private String title;
    private String thumb;
    private String url;
    private String summary;
    private String source;
    private String published;
    private String categoryname;
    private int poster_id;
    private String pageSource;
    private int rootMenuId;
    private boolean show_read_label;
    /**
     * The read state is an int here, not a boolean, so its getter is getIsReaded. The boolean
     * show_read_label uses the isShow_read_label form instead.
     */
    private int isReaded;
    /** 音频条目（appid 5）的音频地址 */
    private String audio_url;
    /** 条目所在栏目 */
    private int menuid;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public boolean isShow_read_label() {
        return show_read_label;
    }

    public void setShow_read_label(boolean show_read_label) {
        this.show_read_label = show_read_label;
    }

    public int getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(int isReaded) {
        this.isReaded = isReaded;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }
}
