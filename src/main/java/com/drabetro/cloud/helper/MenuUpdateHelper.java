/*
 * Reports whether a menu's version is newer than the version last recorded for that menu id in the
 * XmlUtils key store; clearUpdate records the current version so the flag clears.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * 菜单的栏目有更新（版本高于用户上次打开栏目编辑时）时提示
 */
public class MenuUpdateHelper {
    private static final MenuUpdateHelper instance = new MenuUpdateHelper();

    public static MenuUpdateHelper getInstance() {
        return instance;
    }

    public boolean hasUpdate(MenuEntity menu, Context context) {
        // A menu id with no stored key falls back to 0, so any positive version counts as an
        // update. A null menu never does.
        return menu != null && menu.getVersion() > XmlUtils.getInstance(context).getKeyIntValue(key(menu), 0);
    }

    public void clearUpdate(MenuEntity menu, Context context) {
        XmlUtils.getInstance(context).saveKey(key(menu), menu.getVersion());
    }

    private static String key(MenuEntity menu) {
        return "menu_seen_version" + menu.getMenuid();
    }
}
