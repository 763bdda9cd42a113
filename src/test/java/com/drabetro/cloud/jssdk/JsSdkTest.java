package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.cloud.webview.CmsWebView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

/** The JS SDK as the marathon page of the video channel's web row calls it. */
public class JsSdkTest extends AppTest {
    /**
     * Every SDK answer starts with this prefix. answer strips it and the closing parenthesis to
     * get the JSON.
     */
    private static final String CALLBACK = "javascript:mediaCloudCallback(";
    private LinkActivity page;
    private CmsWebView web;

    /** Opens the web row of channel 103 (h5/marathon.html), as a tap does. */
    private void openPage() throws Exception {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        // Moving the pager to index 2 loads that channel, and its four rows must be in before row
        // 1 is opened.
        channels(home).setCurrentItem(2);
        waitForNews(home, 2, 4);
        page = openRow(home, 2, 1);
        // Waiting for the view before reading it keeps web from being null if the page view is
        // added after start returns.
        waitFor(() -> page.findViewById(R.id.web_page) != null);
        web = page.findViewById(R.id.web_page);
    }

    /** The page follows a cloudjs:// link: the URL reaches the web view's client as WebView hands it over. */
    private boolean call(String url) {
        // The returned boolean is the bridge's verdict: true if it took the URL as an SDK call,
        // false if WebView should load it normally.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** The answer the page got last through mediaCloudCallback, once one holding {@code text} came. */
    private JSONObject answer(String text) {
        // Matching text as well as the prefix skips an older callback that is still the last URL.
        // For example, after userGetInfo has answered, answer("userLogin") waits for a newer
        // callback.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(CALLBACK) && shadowOf(web).getLastLoadedUrl().contains(text));
        String url = shadowOf(web).getLastLoadedUrl();
        // From "javascript:mediaCloudCallback({...})", the substring from the prefix length to
        // length − 1 drops the trailing ")" and leaves the JSON object.
        return JSON.parseObject(url.substring(CALLBACK.length(), url.length() - 1));
    }

    /** The page calls {@code url}; the screen it opened. */
    private Intent opened(String url) {
        assertTrue(call(url));
        // getNextStartedActivity removes the intent it returns, so each check sees only what this
        // call started, or null.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void unknownKeysAndCallsWithoutParamsAreNotTheSdks() throws Exception {
        openPage();
        // walletPay and linkOpen without a parameter, and locationMap with an empty object, must
        // all return false. The later checks show nothing ran: the page stays on marathon.html and
        // no screen started.
        assertFalse(call("cloudjs://walletPay"));
        assertFalse(call("cloudjs://linkOpen"));
        assertFalse(call("cloudjs://locationMap={}"));
        idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/marathon.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theAccountGoesToThePageAfterTheLoginScreen() throws Exception {
        openPage();
        call("cloudjs://userGetInfo");
        // Before login, the info answer's state is false.
        assertFalse(answer("userGetInfo").getJSONObject("data").getBooleanValue("state"));

        call("cloudjs://userLogin");
        // userLogin opened the login screen, and the userLogin answer only arrives after logIn
        // completes it.
        logIn(page, "secret1");
        JSONObject account = answer("userLogin").getJSONObject("data");
        assertTrue(account.getBooleanValue("state"));
        assertEquals("1001", account.getJSONObject("data").getString("id"));
        assertEquals("云友1001", account.getJSONObject("data").getString("nickname"));

        call("cloudjs://userGetEncryptInfo");
        JSONObject signed = answer("userGetEncryptInfo").getJSONObject("data").getJSONObject("data");
        assertEquals("1001", signed.getString("userid"));
        // Only the signature's length, 40 characters, is fixed here, not its value.
        assertEquals(40, signed.getString("signature").length());
        // reLogin starts LoginActivity even while a user is logged in.
        assertEquals(LoginActivity.class.getName(), opened("cloudjs://reLogin").getComponent().getClassName());
    }

    @Test
    public void theLocationGoesToThePageInBaiduCoordinatesAndItsMapOpens() throws Exception {
        openPage();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5928);
        fix.setLongitude(114.3055);
        // The fix is sent to the page's own location manager, and idle lets the app's listener
        // take it before the SDK is asked.
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        call("cloudjs://locationGetInfo");
        JSONObject location = answer("locationGetInfo").getJSONObject("data");
        assertTrue(location.getBooleanValue("state"));
        // The GPS fix 30.5928, 114.3055 reaches the page as 30.59847, 114.31208, shifted by about
        // 0.00567 and 0.00658 degrees into Baidu coordinates. The tolerance of 0.00001 pins five
        // decimals.
        assertEquals(30.59847, location.getJSONObject("data").getDoubleValue("latitude"), 0.00001);
        assertEquals(114.31208, location.getJSONObject("data").getDoubleValue("longitude"), 0.00001);

        // The parameter is URL-encoded JSON. The asserts show that its latitude 30.59 and its
        // address 江汉关 reach the map screen, so the bridge decodes the parameter before parsing it.
        assertTrue(call("cloudjs://locationMap=%7B%22latitude%22%3A30.59%2C%22longitude%22%3A114.30%2C%22address%22%3A%22%E6%B1%9F%E6%B1%89%E5%85%B3%22%7D"));
        Activity map = startNext(page);
        // A delta of 0 means the latitude passes to the map unchanged, with no coordinate
        // conversion on this path.
        assertEquals(30.59, map.getIntent().getDoubleExtra("latitude", 0), 0);
        assertNotNull(findText(map.getWindow().getDecorView(), "江汉关"));
    }

    @Test
    public void theNetworkTypeGoesToThePage() throws Exception {
        openPage();
        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to connected Wi-Fi, so networkGetInfo must report type "wifi".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        call("cloudjs://networkGetInfo");
        assertEquals("wifi", answer("wifi").getJSONObject("data").getString("type"));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        call("cloudjs://networkGetInfo");
        // With no active network, the answer has state false and no type key. It is matched on the
        // state text, since no type string is present to match.
        assertFalse(answer("\"state\":false").getJSONObject("data").containsKey("type"));
    }

    @Test
    public void theScannerOpensForThePage() throws Exception {
        openPage();
        Intent scanner = opened("cloudjs://qrcodeScan");
        assertEquals(FiveScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // The isFromJsSdk extra marks the scan as started by the page.
        assertTrue(scanner.getBooleanExtra("isFromJsSdk", false));
    }

    @Test
    public void aShakeIsToldToThePageWhileShakingIsOn() throws Exception {
        openPage();
        SensorManager sensors = (SensorManager) page.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The shadow SensorManager lists no sensors until one is added, so the accelerometer is
        // added before shakeEnable registers a listener for it.
        shadowOf(sensors).addSensor(accelerometer);

        call("cloudjs://shakeEnable");
        // A single reading of 20 on x, with 9.8 on z, is enough for the page to get a "start"
        // answer and then a "stop" answer.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{20f, 0f, 9.8f}).build());
        answer("\"start\"");
        answer("\"stop\"");

        // A second shakeEnable turns shaking off, which must leave the sensor manager with no
        // listeners.
        call("cloudjs://shakeEnable");
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void theStatusOfAnUploadGoesToThePage() throws Exception {
        openPage();
        call("cloudjs://transStatusQuery={\"id\":\"900001\"}");
        // Id 900001 is reported as complete. Id 404 gets an answer holding only the method, with
        // no data, which is why the exact URL is compared.
        assertEquals("complete", answer("transStatusQuery").getJSONObject("data").getString("status"));

        call("cloudjs://transStatusQuery={\"id\":\"404\"}");
        waitFor(() -> (CALLBACK + "{\"method\":\"transStatusQuery\"})").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void thePageOpensTheAppsScreens() throws Exception {
        openPage();
        Intent live = opened("cloudjs://pushLiveViewController?params={\"contentid\":\"110001\",\"title\":\"直播\",\"sharesiteid\":\"10053\"}");
        assertEquals(DetailLiveActivity.class.getName(), live.getComponent().getClassName());
        // The params JSON becomes a NewItem in the newItem extra, with contentid kept as given.
        assertEquals("110001", ((NewItem) live.getSerializableExtra("newItem")).getContentid());

        Intent link = opened("cloudjs://pushLinkViewController?params={\"title\":\"报名\",\"url\":\"http://example.com/a\"}");
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://example.com/a", link.getStringExtra("url"));
        // 二维码 is an app menu: it shows its title, as the service screen does
        call("cloudjs://pushLinkViewController?params={\"title\":\"二维码\",\"url\":\"http://example.com/q\"}");
        // This title opens a screen that starts a second one, so two startNext calls reach the
        // screen showing 二维码.
        assertNotNull(findText(startNext(startNext(page)).getWindow().getDecorView(), "二维码"));

        Intent stream = opened("cloudjs://pushTvStreamController?params={\"title\":\"电视\",\"sharesiteid\":7}");
        // sharesiteid, given as the number 7, becomes the MenuEntity's menuid.
        assertEquals(7, ((MenuEntity) stream.getSerializableExtra("MenuEntity")).getMenuid());
        call("cloudjs://pushPoliticsViewController?params={\"title\":\"问政\"}");
        assertNotNull(findText(startNext(page).getWindow().getDecorView(), "问政"));
        call("cloudjs://attrDetail?params={\"propertyid\":\"31\",\"name\":\"马拉松\"}");
        assertNotNull(findText(startNext(page).getWindow().getDecorView(), "马拉松"));

        // content opened by id alone shows that content's page, which the CMS names, and the bar holds its item
        call("cloudjs://openContentView?params={\"contentid\":\"101001\",\"appid\":1,\"title\":\"要闻\"}");
        // The title checked is the one cms gives for content 101001, not the "要闻" passed in the
        // call.
        showsItem(startNext(page), "101001", "地铁1号线站点周边公交接驳方案公布");
        call("cloudjs://pushPicDetailController?params={\"siteid\":\"10053\",\"contentid\":\"508001\"}");
        showsItem(startNext(page), "508001", "个性化：你关注的街道新开两家社区食堂");
    }

    /** The detail screen {@code detail} loads the page of {@code contentid}, and its bottom bar reads and shares that item. */
    private static void showsItem(Activity detail, String contentid, String title) {
        String path = "article/" + contentid + ".html";
        // webView and viewListener are private fields read by reflection, so renaming either
        // breaks this helper.
        WebView web = ReflectionHelpers.getField(detail, "webView");
        // For contentid 101001 the path is article/101001.html. Waiting until the last loaded URL
        // ends with it also rules out a null before the first load.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().endsWith(path));
        OldNewsDetailBottomView.BottomViewListener bar = ReflectionHelpers.getField(detail.findViewById(R.id.detail_bottom_view), "viewListener");
        assertEquals(title, bar.getNewItem().getTitle());
        assertTrue(bar.getNewItem().getUrl().endsWith(path));
    }

    @Test
    public void followingAPropertyMarksItOnThePage() throws Exception {
        openPage();
        call("cloudjs://attentionAttr?params={\"propertyid\":\"31\",\"memberFollowProperty\":false}");
        // With memberFollowProperty false, the call follows the property and the page gets
        // setFollowed. With true, it unfollows and the page gets setUnattended.
        waitFor(() -> "javascript:setFollowed()".equals(shadowOf(web).getLastLoadedUrl()));

        call("cloudjs://attentionAttr?params={\"propertyid\":\"31\",\"memberFollowProperty\":true}");
        waitFor(() -> "javascript:setUnattended()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void thePageSharesThroughThePanelAndOpensLinksInTheWebScreen() throws Exception {
        openPage();
        call("cloudjs://sharePanel={\"type\":0,\"title\":\"马拉松\",\"url\":\"http://example.com/m\"}");
        // sharePanel shows a dialog rather than starting an activity.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Intent link = opened("cloudjs://linkOpen={\"url\":\"http://example.com/z\"}");
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://example.com/z", link.getStringExtra("url"));
    }

    @Test
    public void deviceInfoGoesBackToThePage() throws Exception {
        openPage();
        // The page itself is the last load before the call, so the next callback seen comes from
        // deviceGetInfo.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/marathon.html"));

        assertTrue(call("cloudjs://deviceGetInfo"));

        JSONObject device = answer("deviceGetInfo").getJSONObject("data");
        assertEquals("android", device.getString("os"));
        assertEquals("1.0.0", device.getString("jssdkVersion"));
        assertEquals("10053", device.getString("siteId"));
        // name is the device model, as Build.MODEL reports it under Robolectric.
        assertEquals(android.os.Build.MODEL, device.getString("name"));
    }
}
