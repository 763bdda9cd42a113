/*
 * Tests the JsBridge object that the government web page gets under the name "gover", calling its
 * methods directly as the page's script would. The calls cover storage, an EventBus post, the
 * status bar height and a page that opens a DetailActivity, whose own bridge finishes it. The gov
 * server starts once per class, before any test.
 */
package com.jaltafen.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.drabetro.cloud.activities.HomeBaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;

import app.fragments.WebLoginFragmentTest;
import de.greenrobot.event.EventBus;
import testing.AppTest;

/** The 政务 page's bridge "gover": storage, its event on EventBus, the status bar height, a next page that goes back. */
public class JsBridgeTest extends AppTest {
    /**
     * Holds the last message delivered to onEvent, or null.
     */
    private EventMessage received;

    @BeforeClass
    public static void startGovServer() throws IOException {
        WebLoginFragmentTest.startGovServer();
    }

    /**
     * greenrobot EventBus finds this subscriber method by its onEvent name and parameter type.
     */
    public void onEvent(EventMessage message) {
        received = message;
    }

    @Test
    public void thePageStoresAValuePostsItsEventAndOpensAPage() throws Exception {
        HomeBaseActivity home = startHome();
        // The shadow returns the JavaScript interface registered on the gov WebView.
        JsBridge gover = (JsBridge) shadowOf(WebLoginFragmentTest.openGov(home)).getJavascriptInterface("gover");
        gover.setStorageSync("city", "武汉");
        assertEquals("武汉", gover.getStorageSync("city"));
        // This key is answered with a CMS URL without any earlier setStorageSync call.
        assertEquals(cms.baseUrl() + "img/logo.png", gover.getStorageSync("WVS_APP_LOGO_URL"));

        // The test registers only around the post, and the message is checked right after the call
        // returns.
        EventBus.getDefault().register(this);
        gover.eventNotify(7, 2, "paid");
        EventBus.getDefault().unregister(this);
        // The second and third arguments become the message type and content.
        assertEquals(2, received.getMsgType());
        assertEquals("paid", received.getContent());
        assertEquals(24, gover.getStatusBarHeight());

        String url = WebLoginFragmentTest.gov.baseUrl() + "page.html?code=next";
        gover.intentPage(url, "1", "办事");
        DetailActivity next = startNext(home);
        // The new screen's WebView is the first child of its content view.
        WebView page = (WebView) ((ViewGroup) next.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        ((JsBridge) shadowOf(page).getJavascriptInterface("gover")).goBack();
        // goBack on the new page's own bridge finishes that screen.
        assertTrue(next.isFinishing());
    }
}
