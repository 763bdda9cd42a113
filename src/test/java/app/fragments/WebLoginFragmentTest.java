/*
 * Tests the web page opened from home menu 6 against a local GovServer, whose base URL reaches the
 * app through the system property cj_yun.gov_url. The app first fetches a signed entry and then
 * loads page.html with a code parameter. The code is empty before a login and holds the member's
 * code after one. Tests that change the server's secret or the property rely on the @After method
 * to restore both before the next test.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import server.GovServer;
import testing.AppTest;

/** The 政务 menu: the signed entry answers the stand-in's page, which the web page loads, again after a login. */
public class WebLoginFragmentTest extends AppTest {
    /**
     * Static, so one server is shared by every test in the class. startGovServer creates it only
     * on the first run and then just re-points the property at it.
     */
    public static GovServer gov;

    @BeforeClass
    public static void startGovServer() throws IOException {
        if (gov == null) {
            gov = new GovServer();
        }
        System.setProperty("cj_yun.gov_url", gov.baseUrl());
    }

    @After
    public void secretBack() {
        gov.setSecret("YOUR_APP_ID", "YOUR_APP_SECRET");
        // The property is reset as well, because the unreachable-server test overwrites it with a
        // dead address.
        System.setProperty("cj_yun.gov_url", gov.baseUrl());
    }

    /** Taps the launcher's 政务 menu and returns its web page. */
    public static WebView openGov(HomeBaseActivity home) {
        return openMenu(home, 6).getView().findViewById(R.id.wv_webview);
    }

    @Test
    public void govMenuLoadsTheEntryPageAndReloadsItAfterALogin() throws Exception {
        HomeBaseActivity home = startHome();
        WebView page = openGov(home);
        // Before any login, the code parameter is empty.
        waitFor(() -> (gov.baseUrl() + "page.html?code=").equals(shadowOf(page).getLastLoadedUrl()));

        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        logIn(home, "secret1");
        // After the login, the same WebView reloads with the member's code 1001, and the menu does
        // not have to be reopened.
        waitFor(() -> (gov.baseUrl() + "page.html?code=1001").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndOneOfTheServerInThePage() {
        HomeBaseActivity home = startHome();
        WebView page = openGov(home);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // A true return means the WebView keeps its current page, as the next assertion checks.
        // The foreign link goes to an external activity as a view Intent carrying that URI.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/bank"));
        assertEquals(gov.baseUrl() + "page.html?code=", shadowOf(page).getLastLoadedUrl());
        assertEquals(Uri.parse("http://example.com/bank"), shadowOf(home).getNextStartedActivity().getData());

        // A URL under the server's own base URL is loaded inside the WebView, so it becomes the
        // last loaded URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, gov.baseUrl() + "page.html?code=2");
        assertEquals(gov.baseUrl() + "page.html?code=2", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anUnreachableServerIsToldAndTheProgressEnds() {
        // Port 1 on loopback gives the request nowhere to connect, which drives the app's failure
        // path.
        System.setProperty("cj_yun.gov_url", "http://127.0.0.1:1/");
        ShadowToast.reset();
        View web = openMenu(startHome(), 6).getView();
        waitFor(() -> "获取数据失败，请重试！！！".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar must end up hidden even when loading fails.
        assertEquals(View.GONE, web.findViewById(R.id.pb_view).getVisibility());
    }

    @Test
    public void aWrongSignIsRefusedAndNoPageLoads() {
        // Only the server's secret is changed, so the app's signature no longer matches. The entry
        // is then refused, a toast is shown and no page URL is ever loaded.
        gov.setSecret("YOUR_APP_ID", "another secret");
        ShadowToast.reset();
        WebView page = openGov(startHome());
        waitFor(() -> "获取数据失败，请重试！！！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getLastLoadedUrl());
    }
}
