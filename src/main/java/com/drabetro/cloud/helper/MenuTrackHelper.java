/*
 * Sends click-tracking events for menu entries. Each method builds an extras map from the entry's
 * id and name plus a fixed event name, page type and object type, then reports it under one shared
 * event code through the TA singleton. The two methods differ only in the entity type they read
 * and the page type they send.
 */
package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.calbedor.ta.entity.TRSExtrasBuilder;

import java.util.Map;

/**
 * 栏目事件打点辅助类
 */

public class MenuTrackHelper {

    /**
     * 一级栏目点击打点
     * @param menuEntity
     */
    public static void trackMenuClick(MenuEntity menuEntity) {
        // The entity must be non-null. Concatenating with an empty string sends the numeric id as
        // its decimal text, for example 42 becomes "42".
        Map<String, Object> exts = new TRSExtrasBuilder()
                .eventName("栏目点击事件")
                .pageType("一级栏目")
                .objectType("C90")
                .classifyID("" + menuEntity.getMenuid())
                .classifyName(menuEntity.getName()).build();
        com.calbedor.ta.TA.getInstance().onEvent("CM0001", exts);
    }

    /**
     * 二级栏目点击打点
     * @param childEntity
     */
    public static void trackChildMenuClick(MenuChildEntity childEntity) {
        Map<String, Object> exts = new TRSExtrasBuilder()
                .eventName("栏目点击事件")
                .pageType("栏目列表页")
                .objectType("C90")
                .classifyID("" + childEntity.getMenuid())
                .classifyName(childEntity.getName()).build();
        com.calbedor.ta.TA.getInstance().onEvent("CM0001", exts);
    }

}
