/*
 * An event object carrying one public, mutable list position that subscribers read directly.
 */
package com.drabetro.cloud.listener;

/**
 * 列表第position条已读
 */
public class ItemReadEvent {
    public int position;

    public ItemReadEvent(int position) {
        this.position = position;
    }
}
