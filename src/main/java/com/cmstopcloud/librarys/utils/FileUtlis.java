package com.cmstopcloud.librarys.utils;

/**
 * 占位：文件大小，由上传一期（J7-J9）写全
 */
public class FileUtlis {
    public static double getFileOrFilesSize(String path, int unit) {
        return 0;
    }
}
