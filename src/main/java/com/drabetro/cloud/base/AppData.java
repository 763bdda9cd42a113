/*
 * Process-wide singleton holding configuration filled in at runtime: the splash start and menu
 * entities, per-menu indicator lists and per-menu category maps keyed by menu id, and the screen
 * table parsed from assets/screens.json. loadScreens has to run before getScreen, which reads that
 * table. The map and screen methods synchronize on the instance, and the singleton is created
 * under the class lock.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.jaltafen.mylibrary.HttpHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用配置数据：启动配置、菜单、各栏目的分类，以及菜单/栏目类型对应的页面（assets/screens.json）
 */
public class AppData {
    /**
     * Created lazily by getInstance and shared by the whole process.
     */
    private static AppData instance;
    private SplashStartEntity splashStartEntity;
    private SplashMenuEntity splashMenuEntity;
    /**
     * Indicator lists per menu id, replaced whole by setMenus.
     */
    private final SparseArray<ArrayList<IndicatorEntity.Indicator>> menus = new SparseArray<>();
    /**
     * Category id to child menu list, per menu id; menus not yet stored read back as null.
     */
    private final SparseArray<HashMap<Integer, List<MenuChildEntity>>> menusHashMap = new SparseArray<>();
    private JSONObject screens;

    /**
     * Static synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public SplashStartEntity getSplashStartEntity(Context context) {
        return splashStartEntity;
    }

    public void setSplashStartEntity(SplashStartEntity splashStartEntity) {
        this.splashStartEntity = splashStartEntity;
    }

    public SplashMenuEntity getSplashMenuEntity(Context context) {
        return splashMenuEntity;
    }

    public void setSplashMenuEntity(SplashMenuEntity splashMenuEntity) {
        this.splashMenuEntity = splashMenuEntity;
    }

    /**
     * 用户订阅的栏目分类；服务端没有下发时为null
     */
    public IndicatorEntity getSubEntity(Context context) {
        return null;
    }

    public synchronized void setMenus(Context context, ArrayList<IndicatorEntity.Indicator> indicators, int menuId) {
        // A later call for the same menuId replaces the earlier list.
        menus.put(menuId, indicators);
    }

    public synchronized void setMenusHashMap(Context context, int menuId, HashMap<Integer, List<MenuChildEntity>> map) {
        menusHashMap.put(menuId, map);
    }

    /**
     * @return 菜单下各分类（id → 栏目）的全部栏目，未加载时为null
     */
    public synchronized HashMap<Integer, List<MenuChildEntity>> getMenusHashMap(Context context, int menuId) {
        return menusHashMap.get(menuId);
    }

    /**
     * 读入页面表 assets/screens.json（应用启动时）
     */
    public synchronized void loadScreens(Context context) {
        try (InputStream in = context.getAssets().open("screens.json")) {
            // The whole asset is read into memory and decoded as UTF-8 before parsing.
            screens = JSON.parseObject(new String(new HttpHelper().readBytes(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any read or parse failure is rethrown unchecked with the file name, rather than
            // leaving screens null.
            throw new IllegalStateException("screens.json", e);
        }
    }

    /**
     * 菜单（level "menu"）或栏目（level "channel"）类型对应的页面类名，未列出的类型用 "*" 的页面；
     * 模板的页面表（如 "menu@4"）未列出的类型用基本表的页面
     */
    public synchronized String getScreen(String level, String type) {
        // Example: level "menu@4", type "7": if the "menu@4" table lacks "7", the '@' at index 4
        // sends the lookup to "menu"; if that lacks "7" too, the "menu" table's "*" entry is
        // returned. A null type skips straight to the fallback.
        JSONObject types = screens.getJSONObject(level);
        String screen = type == null || types == null ? null : types.getString(type);
        // Base levels contain no '@', so indexOf gives -1 and the recursion stops after one step;
        // an '@' at index 0 is not treated as a template.
        int template = level.indexOf('@');
        if (screen == null && template > 0) {
            return getScreen(level.substring(0, template), type);
        }
        return screen != null ? screen : types.getString("*");
    }
}
