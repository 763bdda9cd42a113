/*
 * Describes one service entry: its name, thumbnail, app type, origin id, redirect url, source, an
 * optional Trs target, share settings and a local flag. Every value is a stored String except the
 * Trs object and the boolean local, which stays false until set. PersonalServiceItemEntity extends
 * this class, and ServiceNameEntity, ServiceRecommendEntity and MenuListEntity hold lists of it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 服务入口
 */
public class ServiceListEntity implements Serializable {
    /** TRS内容列表入口 */
    public static class Trs implements Serializable {
        /**
         * Trs keeps its url and type as strings. It is Serializable itself, so an entry that holds
         * a Trs target can still be serialized whole.
         */
        private String url;
        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    private String name;
    private String thumb;
    /**
     * app_type and share_type are strings, not numbers, so they must be compared with string
     * equality.
     */
    private String app_type;
    private String originid;
    private String redirect_url;
    private String from;
    private Trs trs;
    private String share_type;
    private String share_url;
    /**
     * local is the only boolean field, so its getter takes the isLocal form.
     */
    private boolean local;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getOriginid() {
        return originid;
    }

    public void setOriginid(String originid) {
        this.originid = originid;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public Trs getTrs() {
        return trs;
    }

    public void setTrs(Trs trs) {
        this.trs = trs;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
