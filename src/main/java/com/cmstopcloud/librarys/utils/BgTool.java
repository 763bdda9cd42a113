package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * 图标文字：图标字符作为文本，并着色
 */
public class BgTool {

    public static void setTextBgIcon(Context context, TextView textView, int iconStringRes, int colorRes) {
        textView.setText(iconStringRes);
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
