/*
 * Shows an icon-font glyph by putting its string resource into a TextView and colouring it; the
 * color is given either as a resource id or as a raw value.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 图标文字：图标字符作为文本，并着色
 */
public class BgTool {
    /**
     * Opaque ARGB gray, passed with isColorRes false, so it is used directly instead of being
     * looked up.
     */
    private static final int DEFAULT_ICON_COLOR = 0xFF666666;

    public static void setTextBgIcon(Context context, TextView textView, int iconStringRes, int colorRes) {
        textView.setText(iconStringRes);
        // colorRes must be a color resource id, because it is always resolved.
        textView.setTextColor(context.getResources().getColor(colorRes));
    }

    /** 第二套图标（R.string.text_icon_*），默认颜色 */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconStringRes) {
        setTextColorAndIcon(context, textView, iconStringRes, DEFAULT_ICON_COLOR, false);
    }

    /** 第二套图标，颜色资源 colorRes */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconStringRes, int colorRes) {
        setTextColorAndIcon(context, textView, iconStringRes, colorRes, true);
    }

    /** 第二套图标；isColorRes 为 true 时 color 是颜色资源 id，否则是颜色值 */
    public static void setTextColorAndIcon(Context context, TextView textView, int iconStringRes, int color, boolean isColorRes) {
        textView.setText(iconStringRes);
        // Chooses between lookup and direct use; the wrong kind of int gives a wrong color or a
        // Resources.NotFoundException.
        textView.setTextColor(isColorRes ? context.getResources().getColor(color) : color);
    }
}
