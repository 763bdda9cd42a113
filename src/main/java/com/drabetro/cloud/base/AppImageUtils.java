package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 占位：视频缩略图，由上传一期（J7-J9）写全
 */
public class AppImageUtils {
    public static Bitmap getVideoBitmap(Context context, String path, int width, int height) {
        return null;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return null;
    }
}
