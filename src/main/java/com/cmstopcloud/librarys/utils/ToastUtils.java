/*
 * Shows a short toast with the given text in the given context.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
