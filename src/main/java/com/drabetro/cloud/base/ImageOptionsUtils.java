/*
 * Builds display options for the image loader in three variants: rounded corners for list images,
 * a circle for avatars, and one placeholder drawable for the loading, failure and empty-address
 * states. Each call creates a new options object, and every variant caches in both memory and
 * disk.
 */
package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载选项
 */
public class ImageOptionsUtils {

    /**
     * 列表中的图片：内存、磁盘缓存，圆角 cornerRadius 像素
     */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }

    /**
     * 头像：内存、磁盘缓存，圆形
     */
    public static DisplayImageOptions getHeadOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * 加载中、失败与地址为空时显示 placeholder 的图片
     */
    public static DisplayImageOptions getOptions(int placeholder) {
        // The same resource fills all three states. No displayer is set, so unlike the other two
        // variants the bitmap is shown without rounding or clipping.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageOnFail(placeholder)
                .showImageForEmptyUri(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
