/*
 * Pairs a content id with an int read marker. The no-argument constructor leaves contentid null
 * and readed 0, and the two-argument one sets both at once.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 已读记录
 */
public class NewReadedItem implements Serializable {
    private String contentid;
    private int readed;
    public NewReadedItem() {
    }

    public NewReadedItem(String contentid, int readed) {
        this.contentid = contentid;
        this.readed = readed;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }
}
