/*
 * Saves a bitmap as a lossless PNG file in the app's image folder, creating the folder first if it
 * is missing.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabetro.cloud.base.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImageLoaderUtil {

    /** 把图片存成 AppConfig.IMAGE_FLODER_PATH + name + ".png" */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) throws IOException {
        File file = new File(AppConfig.IMAGE_FLODER_PATH + name + ".png");
        // The result of mkdirs is ignored, so a folder that cannot be created shows up as an
        // IOException when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
