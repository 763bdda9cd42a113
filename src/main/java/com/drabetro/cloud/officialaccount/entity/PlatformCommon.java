/*
 * Holds a single int result from a platform operation, with plain accessors.
 */
package com.drabetro.cloud.officialaccount.entity;

/**
 * 公众号操作的结果：data 为 1 表示成功
 */
public class PlatformCommon {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
