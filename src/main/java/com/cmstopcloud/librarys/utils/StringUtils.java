/*
 * String helpers for emptiness checks and for cutting text into chunks of a fixed size.
 */
package com.cmstopcloud.librarys.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // The literal text "null" also counts as empty.
        return text == null || text.length() == 0 || "null".equals(text);
    }

    /**
     * 把文字按顺序切成每段至多 size 个字符
     */
    public static List<String> splitStringToList(String text, int size) {
        List<String> list = new ArrayList<>();
        // "abcdefg" with size 3 gives "abc", "def", "g". size must be positive.
        for (int start = 0; start < text.length(); start += size) {
            list.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return list;
    }
}
