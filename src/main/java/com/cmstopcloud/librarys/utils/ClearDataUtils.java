/*
 * Measures and deletes cache folders recursively and formats byte counts. deleteDir and
 * deleteChildren call each other: children are removed before their directory, because File.delete
 * fails on a directory that is not empty.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理
 */
public class ClearDataUtils {

    /**
     * 文件夹（含子文件夹）的大小，字节；dir 为null时为0
     */
    public static long getFolderSize(File dir) throws Exception {
        // A missing path counts as 0 and a plain file as its length, which also ends the
        // recursion.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long size = 0;
        // listFiles can return null, for instance when the directory cannot be read; then nothing
        // is added.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    /** 清空外部缓存目录 */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir can return null, and deleteChildren then does nothing.
        deleteChildren(context.getExternalCacheDir());
    }

    /** 清空应用的缓存目录 */
    public static void clearInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    /** 删除目录及其中的一切；dir 为null时返回false */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        deleteChildren(dir);
        // The result reflects only the top directory; failures on children are not reported.
        return dir.delete();
    }

    private static void deleteChildren(File dir) {
        // For a plain file listFiles gives null, so deleteDir only deletes the file itself.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
    }

    /** 字节数的显示：不到1MB时为KB，否则为MB，一位小数 */
    public static String getFormatSizeMB(long size) {
        // 1536 bytes gives 1.5KB; 1048576 gives kb 1024, which is not below 1024, so the result is
        // 1.0MB. Locale.US keeps the decimal point a dot.
        double kb = size / 1024.0;
        return kb < 1024 ? String.format(Locale.US, "%.1fKB", kb) : String.format(Locale.US, "%.1fMB", kb / 1024);
    }
}
