/*
 * Holds the channel type as an int and two separate lists of TvBroadcastItemEntity. Nothing here
 * ties type to which lists are filled, so a caller must check each list for null itself.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 电视广播频道：type 1 电视、2 广播、3 两者都有；stream 电视频道，radio 广播频道
 */
public class TvBroadcastEntity {
    private int type;
    private List<TvBroadcastItemEntity> stream;
    private List<TvBroadcastItemEntity> radio;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TvBroadcastItemEntity> getStream() {
        return stream;
    }

    public void setStream(List<TvBroadcastItemEntity> stream) {
        this.stream = stream;
    }

    public List<TvBroadcastItemEntity> getRadio() {
        return radio;
    }

    public void setRadio(List<TvBroadcastItemEntity> radio) {
        this.radio = radio;
    }
}
