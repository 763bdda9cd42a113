/*
 * Builds signed query strings. Parameters are joined as key=value pairs with & in the SortedMap's
 * key order, null values become "", and the joined text is passed to HashUtil.hash.
 */
package com.jaltafen.mylibrary;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;

public class SignUtils {


    public static String hash(String str) {
        return HashUtil.hash(str);
    }

    public static String sign(SortedMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            String val = item.getValue();
            if (val == null) {
                val = "";
            }
            sb.append(key + "=" + val + "&");
        }
        // Drops the trailing &. An empty map makes the end index -1 and throws
        // StringIndexOutOfBoundsException.
        String tmp = sb.substring(0, sb.length() - 1);
        System.out.println("参数:" + tmp);
        return hash(tmp);
    }

    public static String toQueryString(SortedMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> item : map.entrySet()) {
            String key = item.getKey();
            String val = item.getValue();
            if (val == null) {
                val = "";
            }
            sb.append(key + "=" + val + "&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    public static String buildSignedQuery(String appId, String appSecret, SortedMap<String, String> params) {
        // The timestamp is in whole seconds, and the caller's map is changed in place. Example:
        // with {"a":"1"}, appid "x" and time 100, sign hashes "a=1&appid=x&time=100". That hash,
        // followed by appId, secret and "100", is hashed again. The result is added as sign only
        // afterwards, so it is never part of its own input.
        Long ts = (new Date().getTime()) / 1000;

        params.put("appid", appId);
        params.put("time", ts.toString());

        String mid = sign(params);
        String ex = mid + appId + appSecret + ts.toString();
        String sign = hash(ex);

        params.put("sign", sign);
        return toQueryString(params);
    }
}
