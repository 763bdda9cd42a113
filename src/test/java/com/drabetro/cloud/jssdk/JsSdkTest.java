package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.webview.CmsWebView;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import testing.AppTest;

/** The JS SDK (J1-J6, J10-J13) as the marathon page of the video channel's web row calls it. */
public class JsSdkTest extends AppTest {
    private static final String CALLBACK = "javascript:mediaCloudCallback(";
    private LinkActivity page;
    private CmsWebView web;

    /** Opens the web row of channel 103 (h5/marathon.html), as a tap does. */
    private void openPage() throws Exception {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        channels(home).setCurrentItem(2);
        waitForNews(home, 2, 4);
        page = openRow(home, 2, 1);
        waitFor(() -> page.findViewById(R.id.web_page) != null);
        web = page.findViewById(R.id.web_page);
    }

    /** The page follows a cloudjs:// link: the URL reaches the web view's client as WebView hands it over. */
    private boolean call(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** The answer the page got last through mediaCloudCallback, once it came. */
    private JSONObject answer(String method) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(CALLBACK + "{\"data\"")
                && shadowOf(web).getLastLoadedUrl().contains("\"method\":\"" + method + "\""));
        String url = shadowOf(web).getLastLoadedUrl();
        return JSON.parseObject(url.substring(CALLBACK.length(), url.length() - 1));
    }

    @Test
    public void deviceInfoGoesBackToThePage() throws Exception {
        openPage();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/marathon.html"));

        assertTrue(call("cloudjs://deviceGetInfo"));

        JSONObject device = answer("deviceGetInfo").getJSONObject("data");
        assertEquals("android", device.getString("os"));
        assertEquals("1.0.0", device.getString("jssdkVersion"));
        assertEquals("10053", device.getString("siteId"));
        assertEquals(android.os.Build.MODEL, device.getString("name"));
    }
}
