/*
 * Stores the two display switches as ints, not booleans. A switch that is never set stays 0, the
 * Java default.
 */
package com.drabetro.cloud.entities;

/**
 * 矩阵的配置：是否显示微博（showwb）、微信（showwx）列表，1 显示
 */
public class RalroFenConfigEntity {
    private int showwb;
    private int showwx;

    public int getShowwb() {
        return showwb;
    }

    public void setShowwb(int showwb) {
        this.showwb = showwb;
    }

    public int getShowwx() {
        return showwx;
    }

    public void setShowwx(int showwx) {
        this.showwx = showwx;
    }
}
