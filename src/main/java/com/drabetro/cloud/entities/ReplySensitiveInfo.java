/*
 * Keeps the words as plain strings, in the order given; the list is null until set.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * 评论被拒时服务器给出的敏感词
 */
public class ReplySensitiveInfo {
    private List<String> info;

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
