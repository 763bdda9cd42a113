/*
 * Stand-in for MobTools' ResHelper (com.mob.tools.utils; ShareSDK's helper, not served): looks a resource up by name.
 */
package com.mob.tools.utils;

import android.content.Context;

/**
 * 按名称查找应用资源
 */
public class ResHelper {

    /**
     * @return 应用中名为 name 的字符串资源id，没有时为0
     */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
