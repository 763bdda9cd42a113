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
        SplashMenuEntity config = AppData.getInstance().getSplashMenuEntity(context);
        return config == null ? 0 : config.getTemplate();
    }
}
