/*
 * Adds a getContentId alias that returns the inherited getContentid value unchanged.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

/**
 * 公众号首页信息流的一条内容（新闻条目，已读记录的键为 "PLATFORM" + contentid）
 */
public class PlatformItem extends NewItem {

    public String getContentId() {
        return getContentid();
    }
}
