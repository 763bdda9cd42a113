/*
 * Holds a day as a long date and a display name. The long type keeps second timestamps beyond the
 * int range without overflow.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 节目单的一天：date 为当天零点的时间戳（秒），name 为显示的日期
 */
public class TvBroadcastDateEntity implements Serializable {
    private long date;
    private String name;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
