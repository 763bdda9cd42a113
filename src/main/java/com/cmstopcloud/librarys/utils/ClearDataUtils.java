package com.cmstopcloud.librarys.utils;

import java.io.File;

/**
 * 缓存清理
 */
public class ClearDataUtils {

    /**
     * 文件夹（含子文件夹）的大小，字节；dir 为null时为0
     */
    public static long getFolderSize(File dir) throws Exception {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }
}
