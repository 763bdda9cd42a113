package com.cmstopcloud.librarys.utils;

import java.io.File;

/**
 * 文件工具：文件或目录的大小
 */
public class FileUtlis {

    /**
     * @param sizeType 单位：1 B，2 KB，3 MB，4 GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        return size(new File(path)) / Math.pow(1024, sizeType - 1);
    }

    private static long size(File file) {
        long size = file.length();
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += size(children[i]);
        }
        return size;
    }
}
