/*
 * Formats the pull-to-refresh "last updated" time as month-day hour:minute in the default locale.
 */
package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimerUtils {

    /**
     * 下拉刷新的"最后更新"时间，从未更新时为null
     */
    public static String formatFreshDateTime(long millis) {
        // Zero or a negative value means the list was never refreshed, so no label is produced.
        if (millis <= 0) {
            return null;
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
