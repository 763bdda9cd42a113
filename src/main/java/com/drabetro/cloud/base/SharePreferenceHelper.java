/*
 * Static helpers that read and write two persisted settings keys through XmlUtils: a read flag for
 * the push list and the start time for that list. Only the flag has a getter.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * 零散的本地状态：重要新闻（推送列表）是否已看过及从何时看起
 */
public class SharePreferenceHelper {

    public static void setPushListReaded(Context context, boolean readed) {
        XmlUtils.getInstance(context).saveKey("push_list_readed", readed);
    }

    public static boolean getPushListReaded(Context context) {
        // Returns false when the flag has never been saved, so the list counts as unread until
        // setPushListReaded is called.
        return XmlUtils.getInstance(context).getKeyBooleanValue("push_list_readed", false);
    }

    /** 看过推送列表的时间（秒） */
    public static void setPushListStartDate(Context context, long seconds) {
        XmlUtils.getInstance(context).saveKey("push_list_start_date", seconds);
    }
}
