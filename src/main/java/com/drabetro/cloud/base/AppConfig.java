package com.drabetro.cloud.base;

/**
 * 应用常量
 */
public class AppConfig {
    /** 访问统计的类型：列表点击、分享、评论、详情浏览 */
    public static final String[] TJs = {"list", "share", "comment", "detail"};
}
