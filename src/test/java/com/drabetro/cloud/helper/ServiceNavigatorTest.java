/*
 * Taps each service cell of the home screen's hall in turn, records what each tap started, and
 * compares that sequence with the expected screens. A second test taps a service in the first news
 * row's header and expects LinkActivity with the h5 page URL from cms. tap also starts each
 * launched activity, so that screen's own start-up runs as well. find searches a view tree
 * depth-first for the first ServiceListView.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.views.ServiceListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.fragments.ServiceFragmentTest;
import testing.AppTest;

/** Opening a service: each service type opens its screen. */
public class ServiceNavigatorTest extends AppTest {

    /** What a tap started: the screen's class (TV with its type), the scheme of a URL opened, or "-" for nothing. */
    private String tap(HomeBaseActivity home, View cell) throws ClassNotFoundException {
        cell.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An intent without a component is implicit, like the alipays URI, so only its data scheme
        // is recorded. No intent at all, as with the WeChat cell, records "-".
        if (intent == null || intent.getComponent() == null) {
            return intent == null ? "-" : intent.getData().getScheme();
        }
        // asSubclass throws ClassCastException if the named class is not an Activity, which fails
        // the test instead of building a wrong controller.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        start(Robolectric.buildActivity(screen, intent));
        // When the intent has a type extra, its int is appended. For example, TvBroadcastActivity
        // with type 1 gives "TvBroadcastActivity1", while screens without the extra keep their
        // bare simple name.
        return screen.getSimpleName() + (intent.hasExtra("type") ? intent.getIntExtra("type", -1) : "");
    }

    /** Service-type routing: h5, TRS list, WeChat and Alipay mini-programs, local 2001, 2002, 11, 10010, 10016, 10132001 and others. */
    @Test
    public void eachServiceTypeOfTheHallOpensItsScreen() throws ClassNotFoundException {
        HomeBaseActivity home = startHome();
        List<String> opened = new ArrayList<>();
        for (View cell : ServiceFragmentTest.hallServices(home)) {
            opened.add(tap(home, cell));
        }
        // 微信小程序经 WeChat SDK 打开：Robolectric 里没有微信，sendReq 不启动任何界面
        assertEquals(List.of("LinkActivity", "NativeListAty", "-", "alipays", "TvBroadcastActivity1",
                "TvBroadcastActivity0", "LiveActivity", "IntegarlMallActivity", "InviteActivity", "NewServiceActivity", "NativeListAty"), opened);
    }

    private static ServiceListView find(View view) {
        if (view instanceof ServiceListView) {
            return (ServiceListView) view;
        }
        // The loop condition checks instanceof ViewGroup before every cast, so a leaf view ends
        // the search and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ServiceListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aServiceOfTheNewsListHeaderOpensItsPage() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        ListView list = refreshView(home, 0).getRefreshableView();
        // Row 0's view is built straight from the adapter rather than taken from a laid-out list,
        // so its header's ServiceListView exists without measuring. Child 1 of that list's first
        // row is the cell clicked.
        ServiceListView services = find(list.getAdapter().getView(0, null, list));
        ((ViewGroup) services.getChildAt(0)).getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cms.baseUrl() + "h5/gongjijin.html", intent.getStringExtra("url"));
    }
}
