package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用模板，随菜单配置从CMS下发：4 卡片，5 五模板，6 三栏，其余为经典模板
 */
public class TemplateManager {

    /**
     * @return 模板号；菜单配置未加载时为0（经典）
     */
    public static int getTemplates(Context context) {
        SplashMenuEntity config = config(context);
        return config == null ? 0 : config.getTemplate();
    }

    /**
     * @return 导航样式，5 时分享用 ShareDialogHelper 的面板；菜单配置未加载时为0
     */
    public static int getNavType(Context context) {
        SplashMenuEntity config = config(context);
        return config == null ? 0 : config.getNavtype();
    }

    /**
     * @return 分享图标的地址
     */
    public static String getBackIcon(Context context) {
        SplashMenuEntity config = config(context);
        return config == null ? null : config.getBackicon();
    }

    /**
     * @return 非空时分享一律用分享图标（getBackIcon）
     */
    public static String getBackiconUrl(Context context) {
        SplashMenuEntity config = config(context);
        return config == null ? null : config.getBackiconurl();
    }

    /**
     * @return 工具栏（右侧菜单）的菜单，可改动的新列表；菜单配置未加载或没有工具栏时为空列表
     */
    public static List<MenuEntity> getKitConfiguration(Context context) {
        SplashMenuEntity config = config(context);
        return config == null || config.getKit() == null ? new ArrayList<>() : new ArrayList<>(config.getKit());
    }

    /**
     * @return 网页 JS-SDK 的接口版本；菜单配置未加载时为0
     */
    public static int getApiVersion(Context context) {
        SplashMenuEntity config = config(context);
        return config == null ? 0 : config.getApiversion();
    }

    private static SplashMenuEntity config(Context context) {
        return AppData.getInstance().getSplashMenuEntity(context);
    }
}
