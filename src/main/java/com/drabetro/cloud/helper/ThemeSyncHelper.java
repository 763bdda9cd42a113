/*
 * Refetches the CMS menu configuration and stores it in the AppData singleton, where later readers
 * find it. A failed request leaves the previous configuration in place.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * 主题同步：重新取CMS的菜单配置（模板与样式），之后打开的页面按它显示
 */
public class ThemeSyncHelper {

    public static void syncTheme(Context context) {
        CTMediaCloudRequest.getInstance().requestMenu(SplashMenuEntity.class, new CmsSubscriber<SplashMenuEntity>(context) {
            @Override
            public void onSuccess(SplashMenuEntity entity) {
                AppData.getInstance().setSplashMenuEntity(entity);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
