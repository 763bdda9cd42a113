package com.drabetro.cloud.base;

import android.content.Context;

import com.drabetro.cloud.entities.SplashMenuEntity;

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

    private static SplashMenuEntity config(Context context) {
        return AppData.getInstance().getSplashMenuEntity(context);
    }
}
