/*
 * Public fields without accessors; callers read and write them directly.
 */
package com.drabetro.cloud.entities;

/**
 * 网页关注、取消关注属性（attentionAttr）：属性 id 与当前是否已关注
 */
public class PropertyFollowEntity {
    public boolean memberFollowProperty;
    public String propertyid;
}
