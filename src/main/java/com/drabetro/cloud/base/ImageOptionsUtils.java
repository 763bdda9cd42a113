package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * UIL 的图片显示选项
 */
public class ImageOptionsUtils {

    /**
     * 列表图片：缓存到内存与磁盘，圆角半径为 cornerRadius 像素
     */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
