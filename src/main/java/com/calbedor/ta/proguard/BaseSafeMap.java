/*
 * HashMap of event data with a lenient reader for long values.
 */
package com.calbedor.ta.proguard;

import java.util.HashMap;

/**
 * 事件数据，按类型安全读取
 */
public class BaseSafeMap extends HashMap<String, Object> {

    /**
     * @return 键对应的数值；不存在或不是数值时为0
     */
    public long getSafeLong(String key) {
        // Numbers are truncated, so 3.9 gives 3. Strings are trimmed and parsed, so " 42 " gives
        // 42, while "4.2" fails to parse and gives 0.
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }
}
