/*
 * Tests the analytics SDK end to end against a local AnalyticsServer under Robolectric. setUp
 * clears the server's received requests and uses reflection to null the static singletons of TA,
 * SdkContext and ServiceLocator, so each test initializes the SDK as on a fresh start. Events are
 * read back from the JSON arrays posted to /ta: awaitEvent polls until an event with a given key
 * and value arrives, and find picks that event out. Other endpoints carry account info, device ids
 * and shake data, and server.await waits for a number of requests on them.
 */
package com.calbedor.ta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.calbedor.ta.entity.TRSUserAccount;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.calbedor.ta.proguard.storage.TaDatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AnalyticsServer;

/** The analytics SDK as the app drives it, against the stand-in analytics server. */
@RunWith(RobolectricTestRunner.class)
public class TATest {

    /**
     * Static, so one server serves every test; only its request log is cleared between tests.
     */
    private static AnalyticsServer server;
    /**
     * The Robolectric application, fetched anew in each setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is created once, when the class's first test runs.
        if (server == null) {
            server = new AnalyticsServer();
        }
        server.clear();
        app = RuntimeEnvironment.getApplication();
        // each test is a new app process: the SDK's singletons start empty
        clear(TA.class, "instance");
        clear(SdkContext.class, "instance");
        clear(ServiceLocator.class, "recordStore");
        clear(ServiceLocator.class, "api");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // getDeclaredField also finds private fields, and setAccessible allows them to be written.
        // The null target works because every field cleared here is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** In debug mode each event is uploaded at once. */
    private Config.Builder config() {
        // The key "demo-key" and the 7 are the values later asserted as ak and mpId in the
        // uploaded records and account posts.
        return new Config.Builder(server.baseUrl(), "demo-key", 7).setDebugMode(true);
    }

    /** Every event object the server has received in /ta so far, waiting for one with {@code key=value}. */
    private List<JSONObject> awaitEvent(String key, String value) throws Exception {
        // Polls up to 201 times, 50 ms apart, for about ten seconds in all. Each pass re-reads
        // every /ta body from the start, so the returned list is the whole event log and also
        // appears in the failure message.
        for (int tries = 0; ; tries++) {
            List<JSONObject> events = new ArrayList<>();
            boolean found = false;
            for (AnalyticsServer.Received r : server.received("/ta")) {
                JSONArray array = new JSONArray(r.body);
                for (int i = 0; i < array.length(); i++) {
                    events.add(array.getJSONObject(i));
                    // optString copes with events that lack the key, so such events never match.
                    found |= value.equals(array.getJSONObject(i).optString(key));
                }
            }
            // The assertion runs only once a match is found or the tries run out, so it fails only
            // on a timeout.
            if (found || tries == 200) {
                assertTrue("no event with " + key + "=" + value + " in " + events, found);
                return events;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Returns the first match in log order, and any later matches are ignored.
     */
    private static JSONObject find(List<JSONObject> events, String key, String value) {
        for (JSONObject event : events) {
            if (value.equals(event.optString(key))) {
                return event;
            }
        }
        throw new AssertionError("no event with " + key + "=" + value);
    }

    private long storedRows() {
        // Counts the rows of the SDK's record table, which holds events not yet removed after
        // upload.
        return DatabaseUtils.queryNumEntries(new TaDatabaseHelper(app).getReadableDatabase(), "data_20180323");
    }

    @Test
    public void initStartsTheSdkFromTheMainThread() {
        TA.init(app, config().build());

        // EMPTY is what getInstance returns when init has not taken effect. A stored UUID shows
        // that init also set up the device id.
        assertNotSame(TATracker.EMPTY, TA.getInstance());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("com.tasdk.UUID", null));
    }

    @Test
    public void initRefusesABadConfigOrAnotherThread() throws Exception {
        // An empty app key, an mpId of 0 and a null config each leave the tracker at EMPTY.
        TA.init(app, new Config.Builder(server.baseUrl(), "", 7).build());
        assertSame(TATracker.EMPTY, TA.getInstance());

        TA.init(app, new Config.Builder(server.baseUrl(), "demo-key", 0).build());
        assertSame(TATracker.EMPTY, TA.getInstance());

        TA.init(app, null);
        assertSame(TATracker.EMPTY, TA.getInstance());

        // An init called off the main thread is refused as well. join ensures the call has
        // finished before the check runs.
        Thread other = new Thread(() -> TA.init(app, config().build()));
        other.start();
        other.join();
        assertSame(TATracker.EMPTY, TA.getInstance());
    }

    @Test
    public void activityLifecycleRecordsStartupSuspendAndResume() throws Exception {
        TA.init(app, config().build());
        // setup brings the activity to the resumed state, which the SDK records as bas_startup.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        List<JSONObject> events = awaitEvent("e_key", "bas_startup");
        JSONObject startup = find(events, "e_key", "bas_startup");
        assertEquals("bas_sdk_event", startup.getString("e_type"));
        // The pv value ends with the device UUID held by SdkContext.
        assertTrue(startup.getString("pv").endsWith(SdkContext.getInstance().getUuid()));

        // Pausing and stopping the only activity sends the app to the background, which gives
        // bas_suspend; starting it again gives bas_resume.
        controller.pause().stop();
        awaitEvent("e_key", "bas_suspend");
        controller.start();
        awaitEvent("e_key", "bas_resume");
    }

    @Test
    public void customAndPageEventsCarryTheirExtras() throws Exception {
        TA.init(app, config().build());
        // The builder's values arrive as the se_ fields asserted below: the page type as se_pt,
        // the object type as se_ot, the classify id as se_cid and the classify name as se_csn.
        Map<String, Object> extras = new TRSExtrasBuilder().eventName("栏目点击事件").pageType("一级栏目")
                .objectType("C90").classifyID("12").classifyName("要闻").build();
        TA.getInstance().onEvent("CM0001", extras);

        JSONObject event = find(awaitEvent("se_code", "CM0001"), "se_code", "CM0001");
        assertEquals("一级栏目", event.getString("se_pt"));
        assertEquals("C90", event.getString("se_ot"));
        assertEquals("12", event.getString("se_cid"));
        assertEquals("要闻", event.getString("se_csn"));
    }

    @Test
    public void timedPageEventTakesItsDurationAndReferrer() throws Exception {
        TA.init(app, config().build());
        Map<String, Object> extras = new TRSExtrasBuilder().pageType("文章列表页").build();
        // se_dur is added to the map by hand and arrives as the event's dur field, 1500.
        extras.put("se_dur", 1500L);
        TA.getInstance().onEvent("A0010", extras);
        JSONObject timed = find(awaitEvent("se_code", "A0010"), "se_code", "A0010");
        assertEquals("文章列表页", timed.getString("se_pt"));
        assertEquals(1500L, timed.getLong("dur"));

        // page start/end: the end records A0010 for the page, the page becomes the next referrer
        TA.getInstance().onPageStart("detail");
        TA.getInstance().onPageEnd("detail", null);
        TA.getInstance().onEvent("A0010", new TRSExtrasBuilder().pageType("list").build());
        assertEquals("A0010", find(awaitEvent("se_pt", "detail"), "se_pt", "detail").getString("se_code"));
        List<JSONObject> events = awaitEvent("se_pt", "list");
        assertEquals("detail", find(events, "se_pt", "list").getString("refer"));
    }

    @Test
    public void accountEventsSendTheUserAndMarkLaterEvents() throws Exception {
        TA.init(app, config().build());
        // The account's id, name and extra are posted to a separate endpoint as the form fields
        // uidstr, userName and extraInfo, the last as a JSON object, together with mpId 7.
        TRSUserAccount account = new TRSUserAccount("u42").name("张三").addExtra("mobile", "138");
        TA.getInstance().onEvent(TRSAccountEventType.LOGIN, account);

        AnalyticsServer.Received login = server.await("/openapi/appLoginUserInfo", 1, 10000).get(0);
        assertEquals("u42", login.fields.get("uidstr"));
        assertEquals("张三", login.fields.get("userName"));
        assertEquals("138", new JSONObject(login.fields.get("extraInfo")).getString("mobile"));
        assertEquals("7", login.fields.get("mpId"));

        // While the user is logged in, events carry the user id as uid; after LOGOUT the field is
        // absent.
        TA.getInstance().onEvent("E1", null);
        assertEquals("u42", find(awaitEvent("se_code", "E1"), "se_code", "E1").getString("uid"));

        TA.getInstance().onEvent(TRSAccountEventType.LOGOUT, null);
        TA.getInstance().onEvent("E2", null);
        assertFalse(find(awaitEvent("se_code", "E2"), "se_code", "E2").has("uid"));
    }

    @Test
    public void uploadedRecordsAreDeletedAfterOk() throws Exception {
        TA.init(app, config().build());
        TA.getInstance().onEvent("E3", null);
        awaitEvent("se_code", "E3");
        // The rows are deleted after the server's OK, not at once, so the count is polled for up
        // to about five seconds.
        for (int tries = 0; storedRows() > 0 && tries < 100; tries++) {
            Thread.sleep(50);
        }
        assertEquals(0, storedRows());
    }

    @Test
    public void failedUploadIsSentAgain() throws Exception {
        TA.init(app, config().build());
        // The first /ta request fails, so the same event must arrive again in a second upload.
        server.failNext("/ta", 1);
        TA.getInstance().onEvent("E4", null);

        List<AnalyticsServer.Received> uploads = server.await("/ta", 2, 10000);
        assertTrue(uploads.get(0).body.contains("E4"));
        assertTrue(uploads.get(1).body.contains("E4"));
    }

    @Test
    public void failedAccountUploadIsRetriedAfterTheNextUpload() throws Exception {
        TA.init(app, config().build());
        server.failNext("/openapi/appLoginUserInfo", 1);
        // MODIFY posts the account info, and its first request is made to fail.
        TA.getInstance().onEvent(TRSAccountEventType.MODIFY, new TRSUserAccount("u7").name("李四"));
        server.await("/openapi/appLoginUserInfo", 1, 10000);

        // the failed task is sent again after a later upload of events
        List<AnalyticsServer.Received> sent = server.received("/openapi/appLoginUserInfo");
        for (int i = 0; i < 5 && sent.size() < 2; i++) {
            TA.getInstance().onEvent("E5", null);
            sent = server.await("/openapi/appLoginUserInfo", 2, 2000);
        }
        assertEquals(2, sent.size());
        assertEquals("u7", sent.get(1).fields.get("uidstr"));
    }

    @Test
    public void deviceIdIsSentEncryptedWhenOneIsSet() throws Exception {
        // With a device id set, init posts it to /openapi/appDeviceId. With encryption on, the
        // request carries the header x-ta-sdk-data-type set to encrypted, and the fields are
        // checked as the server records them.
        TA.init(app, config().setDebugMode(false).setDeviceId("device-1").setEncryptEnabled(true).build());

        AnalyticsServer.Received sent = server.await("/openapi/appDeviceId", 1, 10000).get(0);
        assertEquals("encrypted", sent.headers.get("x-ta-sdk-data-type"));
        assertEquals("device-1", sent.fields.get("deviceId"));
        assertEquals(SdkContext.getInstance().getUuid(), sent.fields.get("wmDeviceId"));
        // sdkVersion matches the version string that every record carries as sv.
        assertEquals("2.1.2", sent.fields.get("sdkVersion"));
    }

    @Test
    public void aChangedDeviceIdIsSyncedAndStored() throws Exception {
        // An Android id alongside a stored old UUID makes init derive a new id. init reports both
        // ids to appDeviceId as wmDeviceId and oldWmDeviceId and stores the new one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6a7b");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.tasdk.UUID", "old-id").commit();
        TA.init(app, config().build());

        AnalyticsServer.Received sent = server.await("/openapi/appDeviceId", 1, 10000).get(0);
        assertEquals("old-id", sent.fields.get("oldWmDeviceId"));
        String newId = sent.fields.get("wmDeviceId");
        // SdkContext takes up the new id after the request rather than at once, so this polls for
        // it before the preference is read.
        for (int tries = 0; !newId.equals(SdkContext.getInstance().getUuid()) && tries < 100; tries++) {
            Thread.sleep(50);
        }
        assertEquals(newId, PreferenceManager.getDefaultSharedPreferences(app).getString("com.tasdk.UUID", null));
    }

    @Test
    public void withoutAnAndroidIdTheStoredDeviceIdStays() throws Exception {
        // Without an Android id, no new id is derived: no appDeviceId request arrives within two
        // seconds, and the UUID stays old-id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("com.tasdk.UUID", "old-id").commit();
        TA.init(app, config().build());

        assertTrue(server.await("/openapi/appDeviceId", 1, 2000).isEmpty());
        assertEquals("old-id", SdkContext.getInstance().getUuid());
    }

    @Test
    public void outsideDebugModeEventsAreUploadedTwentyAtATime() throws Exception {
        TA.init(app, config().setDebugMode(false).setEncryptEnabled(true).setLogLevel(1).build());
        // Events B1 to B19, nineteen in all, only accumulate.
        for (int i = 1; i < 20; i++) {
            TA.getInstance().onEvent("B" + i, null);
        }
        // Two seconds without a /ta request show that nothing is sent below twenty events.
        assertTrue(server.await("/ta", 1, 2000).isEmpty());
        TA.getInstance().onEvent("B20", null);
        // The twentieth event triggers the upload, and the log then holds exactly twenty events.
        assertEquals(20, awaitEvent("se_code", "B20").size());
    }

    @Test
    public void everyRecordCarriesTheDeviceBlock() throws Exception {
        // The channel set in the config appears in each record next to the device and app fields.
        TA.init(app, config().setChannel("store").build());
        TA.getInstance().onEvent("E6", null);

        JSONObject event = find(awaitEvent("se_code", "E6"), "se_code", "E6");
        assertEquals("Android", event.getString("os"));
        assertEquals("2.1.2", event.getString("sv"));
        assertEquals("com.wondertek.cj_yun", event.getString("bid"));
        assertEquals(app.getString(com.wondertek.cj_yun.R.string.app_name), event.getString("an"));
        assertEquals("demo-key", event.getString("ak"));
        assertEquals("store", event.getString("channel"));
        assertEquals(7, event.getLong("mpId"));
        // Only the presence of sw, lang and tz is checked, since their values depend on the test
        // environment.
        assertTrue(event.has("sw") && event.has("lang") && event.has("tz"));
    }

    @Test
    public void strongShakesAskForSelfDebug() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow sensor manager before init, so that there is a
        // sensor for the SDK to listen on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TA.init(app, config().setEncryptEnabled(true).build());
        // An activity is started, and bas_startup is awaited, before any shaking begins.
        Robolectric.buildActivity(Activity.class).setup();
        awaitEvent("e_key", "bas_startup");

        // Five readings with x at 20 and z at 9.8 count as strong shakes. They lead to a post to
        // /tadebug/appShakeData with mpId, the device UUID and the model.
        for (int i = 0; i < 5; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20f, 0f, 9.8f}).build());
        }
        AnalyticsServer.Received sent = server.await("/tadebug/appShakeData", 1, 10000).get(0);
        assertEquals("7", sent.fields.get("mpId"));
        assertEquals(SdkContext.getInstance().getUuid(), sent.fields.get("wmDeviceId"));
        assertEquals(android.os.Build.MODEL, sent.fields.get("deviceModel"));
    }
}
