package com.jaltafen.mylibrary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Map;
import java.util.TreeMap;

import testing.AppTest;

/** The entry's sign: hash(hash(the fields sorted) + appid + secret + time), HashUtil being MD5 in hex. */
public class SignUtilsTest extends AppTest {

    @Test
    public void theSignHashesTheSortedFieldsWithTheAppsSecretAndTime() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hash("abc"));

        String query = SignUtils.buildSignedQuery("app", "key", new TreeMap<>(Map.of("code", "1001", "siteid", "10053")));
        String time = query.substring(query.lastIndexOf('=') + 1);
        String sign = HashUtil.hash(HashUtil.hash("appid=app&code=1001&siteid=10053&time=" + time) + "app" + "key" + time);
        assertEquals("appid=app&code=1001&sign=" + sign + "&siteid=10053&time=" + time, query);
    }
}
