package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ta.TA;
import com.calbedor.ta.proguard.SdkContext;
import com.calbedor.ta.proguard.ServiceLocator;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.AnalyticsServer;
import server.CmsServer;

/** The app as a phone runs it, against the stand-in servers; each test starts activities as the program does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * These are static, so the servers are created once and survive across test classes in the
     * same run.
     */
    protected static CmsServer cms;
    protected static AnalyticsServer ta;
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();

    @BeforeClass
    public static void startServers() throws Exception {
        if (cms == null) {
            cms = new CmsServer();
            ta = new AnalyticsServer();
        }
        // The app reads these properties to reach the servers, and they are set again for every
        // class.
        System.setProperty("cj_yun.cms_url", cms.baseUrl());
        System.setProperty("cj_yun.ta_url", ta.baseUrl());
        // each test class starts as a new app process: the analytics SDK's singletons start empty, so the app
        // points them at these servers (TATest points them at its own)
        ReflectionHelpers.setStaticField(TA.class, "instance", null);
        ReflectionHelpers.setStaticField(SdkContext.class, "instance", null);
        // These ServiceLocator fields are cleared along with the singletons.
        for (String field : new String[]{"recordStore", "api", "uploadScheduler"}) {
            ReflectionHelpers.setStaticField(ServiceLocator.class, field, null);
        }
    }

    @Before
    public void serversUp() {
        // Every test starts from a working CMS on template 1 with adverts, whatever the previous
        // test changed.
        cms.setFailing(false);
        cms.setTemplate(1);
        cms.setAdverts(true);
    }

    @After
    public void closeActivitiesAndServices() {
        // Everything started during the test is torn down, so no service or screen lives on into
        // the next test. Activities go through pause, stop and destroy in lifecycle order.
        for (ServiceController<?> controller : services.values()) {
            controller.destroy();
        }
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    protected <A extends Activity> A start(ActivityController<A> controller) {
        // The controller is recorded so that closeActivitiesAndServices can destroy it.
        started.add(controller);
        A activity = controller.setup().get();
        idle();
        return activity;
    }

    protected HomeBaseActivity startHome() {
        return start(Robolectric.buildActivity(HomeBaseActivity.class));
    }

    /** The launcher, with the CMS serving app template {@code template}. */
    protected HomeBaseActivity startHome(int template) {
        cms.setTemplate(template);
        return startHome();
    }

    /** Plays the system's part for services: each intent started since the last call reaches its service, created once. */
    protected void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // One service is created per class name per test, and later intents reach that
                // same instance, as the system does.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
            }
            // The flags are always 0 and the start id always 1.
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /** Runs the main looper (and its clock) while the background requests finish. */
    protected static void idle() {
        // The condition is never true, so this always runs all 30 steps: 3 s of looper time and at
        // least 0.6 s of real sleeping.
        waitFor(() -> false, 30);
    }

    protected static void waitFor(BooleanSupplier condition) {
        // 100 steps give up to 10 s of looper time before the test fails.
        if (!waitFor(condition, 100)) {
            throw new AssertionError("condition not met");
        }
    }

    private static boolean waitFor(BooleanSupplier condition, int steps) {
        for (int i = 0; i < steps; i++) {
            // Advancing the looper clock runs delayed posts. The real sleep below lets background
            // threads finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after idling, so a condition already true still costs
            // one step.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked failure, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** A finger dragged vertically over {@code view}, from {@code fromY} to {@code toY} in steps of 50. */
    protected static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Every event uses the same down and event time, and x stays fixed at 100.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        float step = toY > fromY ? 50 : -50;
        // With fromY 0 and toY 120, moves go to 50 and 100, and UP lands at 120. When fromY equals
        // toY there are no moves.
        for (float y = fromY + step; step > 0 ? y <= toY : y >= toY; y += step) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    /** Taps the home screen's menu tab {@code index} and returns that menu's screen. */
    protected static BaseFragment openMenu(HomeBaseActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(index).performClick();
        idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // The menu screen is the visible fragment in home_content. If there is none, this
            // fails.
            if (fragment.isVisible() && fragment.getId() == R.id.home_content) {
                return (BaseFragment) fragment;
            }
        }
        throw new AssertionError("no menu screen shown");
    }

    /** Shows channel page {@code position} of the menu screen {@code menu} and returns that page. */
    protected static BaseFragment showChannel(BaseFragment menu, int position) {
        ViewPager pager = menu.getView().findViewById(R.id.card_news_container_slideViewPager);
        pager.setCurrentItem(position);
        idle();
        return ((ChannelPagerAdapter) pager.getAdapter()).getFragment(position);
    }

    protected static ViewPager channels(HomeBaseActivity home) {
        return home.findViewById(R.id.card_news_container_slideViewPager);
    }

    /** The pull-to-refresh news list of channel page {@code position}. */
    protected static PullToRefreshListView refreshView(HomeBaseActivity home, int position) {
        return ((ChannelPagerAdapter) channels(home).getAdapter()).getFragment(position).getView()
                .findViewById(R.id.newslistview);
    }

    /** The news rows of channel page {@code position}. */
    protected static NewsAdapter news(HomeBaseActivity home, int position) {
        // The list has header views, so its adapter must be unwrapped to reach the news rows.
        return (NewsAdapter) ((HeaderViewListAdapter) refreshView(home, position).getRefreshableView().getAdapter())
                .getWrappedAdapter();
    }

    /** The news rows of five-template channel page {@code position}. */
    protected static NewsListAdapter fiveNews(HomeBaseActivity home, int position) {
        RecyclerView list = ((PullToRefreshRecyclerView) ((ChannelPagerAdapter) channels(home).getAdapter())
                .getFragment(position).getView().findViewById(R.id.newslistview)).getRefreshableView();
        // The news rows are the second adapter of the ConcatAdapter, at index 1.
        return (NewsListAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
    }

    /** Waits until channel page {@code position} shows {@code count} news rows. */
    protected static void waitForNews(HomeBaseActivity home, int position, int count) {
        waitForRows(home, position, () -> news(home, position).getCount() == count);
    }

    /** Waits until five-template channel page {@code position} shows {@code count} news rows. */
    protected static void waitForFiveNews(HomeBaseActivity home, int position, int count) {
        waitForRows(home, position, () -> fiveNews(home, position).getListSize() == count);
    }

    private static void waitForRows(HomeBaseActivity home, int position, BooleanSupplier shown) {
        waitFor(() -> {
            BaseFragment page = ((ChannelPagerAdapter) channels(home).getAdapter()).getFragment(position);
            // The page or its view may not exist yet while the pager builds pages, so those are
            // checked before the rows.
            return page != null && page.getView() != null && shown.getAsBoolean();
        });
    }

    /** Taps row {@code row} of channel page {@code channel} and starts the screen it opens, as the system would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A openRow(HomeBaseActivity home, int channel, int row) throws ClassNotFoundException {
        ListView list = refreshView(home, channel).getRefreshableView();
        // The header views come first, so with one header, row 0 is list position 1.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return startNext(home);
    }

    /** Starts the screen {@code from} opened last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen is built with the very intent that was started, so it sees the extras the app
        // sent.
        return start(Robolectric.buildActivity((Class<A>) Class.forName(intent.getComponent().getClassName()), intent));
    }

    /** On the login screen {@code from} opened, the stand-in's member 13800000001 logs in with {@code password}. */
    protected LoginActivity logIn(Activity from, String password) throws ClassNotFoundException {
        LoginActivity login = startNext(from);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // Clearing old toasts keeps an earlier toast from ending the wait at once. The wait ends
        // on success (the screen finishing) or on an error toast.
        ShadowToast.reset();
        login.findViewById(R.id.login_submit).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    /** The visible TextView showing {@code text}, or null. */
    protected static TextView findText(View view, String text) {
        // Invisible views and everything under them are skipped. The search is depth-first in
        // child order and returns the first match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
