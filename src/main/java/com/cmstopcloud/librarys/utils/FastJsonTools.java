/*
 * Converts objects to and from JSON with fastjson. Serialization turns off circular-reference
 * detection, so an object reached twice is written out in full each time instead of as a "$ref"
 * reference.
 */
package com.cmstopcloud.librarys.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * JSON 与对象互转
 */
public class FastJsonTools {

    public static String createJsonString(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    public static <T> T createJsonBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
