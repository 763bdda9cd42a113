/*
 * Event describing one column edit: a type code, the column affected, and optionally a list and a
 * position.
 */
package com.drabetro.cloud.entities;

import java.util.ArrayList;

/**
 * 栏目编辑事件：0 添加，1 删除，2 排序，3 选中
 */
public class EBCategoryEntity {
    public int Type;
    public MenuChildEntity entity;
    /**
     * The constructor does not set these, so the list stays null and the position 0 unless they
     * are assigned afterwards.
     */
    public ArrayList<MenuChildEntity> lists;
    public int position;

    public EBCategoryEntity(int type, MenuChildEntity entity) {
        this.Type = type;
        this.entity = entity;
    }

    public MenuChildEntity getEntity() {
        return entity;
    }
}
