package com.cmstopcloud.librarys.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equals(text);
    }
}
