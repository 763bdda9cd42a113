/*
 * Covers the political-account consult screens after a login made the way the My page makes it,
 * through LoginType.POA_MY_CONSULT, before every test. POAMyConsultActivity holds tabs 0 to 2 in a
 * ViewPager. showTab switches the pager and returns the view of the fragment whose user-visible
 * hint is set. The tests check each tab's rows, the refresh time each list stores, the account
 * detail screen's paging on odd server bodies, and deleting an unanswered consult through its
 * swipe menu, a deletion still seen in a freshly started activity.
 */
package app.poa.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POADetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

/** The consults of the political accounts: my consults' tabs and an account's Q&A, member 1001 logged in. */
public class PoaConsultTest extends AppTest {

    @Before
    public void logInAsTheMyPageDoes() throws Exception {
        android.app.Activity home = startHome();
        // The login uses the consult login type and is completed for member 1001, so each test
        // starts logged in.
        ActivityUtils.startLoginActivity(home, LoginType.POA_MY_CONSULT);
        logIn(home, "secret1");
    }

    /** My consults (opened from the My page) showing tab {@code tab}; returns that tab's screen. */
    private View showTab(POAMyConsultActivity consults, int tab) {
        ((ViewPager) consults.findViewById(R.id.poa_consult_pager)).setCurrentItem(tab);
        // Lets the pager create and attach the chosen fragment before the fragment list is
        // searched.
        idle();
        for (Fragment fragment : consults.getSupportFragmentManager().getFragments()) {
            // The pager sets the visible hint on its current page, so this picks out the tab just
            // selected. If no fragment has it set, the test fails with the error below.
            if (fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    @Test
    public void allConsultsAndMineAreListedAndMineOpensTheAccountAsked() throws Exception {
        POAMyConsultActivity consults = start(Robolectric.buildActivity(POAMyConsultActivity.class));
        View all = showTab(consults, 0);
        waitFor(() -> findText(all, "夜班公交能否延长到凌晨两点？") != null);
        View mine = showTab(consults, 1);
        waitFor(() -> findText(mine, "地铁站出口什么时候加装电梯？") != null);
        // Tab 1 lists only the member's own consults, so a question shown in tab 0 must be missing
        // here.
        assertNull(findText(mine, "夜班公交能否延长到凌晨两点？"));

        ((View) findText(mine, "地铁站出口什么时候加装电梯？").getParent()).performClick();
        Intent account = shadowOf(consults).getNextStartedActivity();
        assertEquals(POADetailActivity.class.getName(), account.getComponent().getClassName());
        // The consult opens the account it was addressed to, account 1.
        assertEquals(1, account.getIntExtra("accountid", 0));
    }

    @Test
    public void eachListKeepsItsOwnRefreshTime() {
        POAMyConsultActivity consults = start(Robolectric.buildActivity(POAMyConsultActivity.class));
        XmlUtils settings = XmlUtils.getInstance(consults);
        // Each list keeps its last refresh time under its own key. The first list's key must
        // become nonzero while POA_MY_CONSULT_LIST stays at the default 0; a shared key would
        // break this.
        waitFor(() -> settings.getKeyLongValue("POA_CONSULT_LIST", 0) > 0);
        assertEquals(0, settings.getKeyLongValue("POA_MY_CONSULT_LIST", 0));
    }

    @Test
    public void anAccountShowsItsHeaderAndTheAnswersToTheMembersOwnQuestions() {
        POADetailActivity account = start(Robolectric.buildActivity(POADetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), POADetailActivity.class).putExtra("accountid", 1)));
        View screen = account.getWindow().getDecorView();
        // The account's name belongs to the header, so once it shows, the first page of data has
        // arrived.
        waitFor(() -> findText(screen, "市交通运输局") != null);
        assertNotNull(findText(screen, "已列入今年的改造计划，预计年底完工。"));
        assertNotNull(findText(screen, "夜班公交能否延长到凌晨两点？"));
        // Only answers to the member's own questions are listed, so this answer stays hidden.
        assertNull(findText(screen, "正在评估客流，评估后答复。"));

        // a later page without a body leaves the answers shown; one without its list ends the paging
        PullToRefreshListView list = account.findViewById(R.id.lv_platform_my_answer);
        // Each pass queues two bodies. The first is a page with nextpage true and one empty item,
        // which prompts a next-page request. The second is the later body under test. Two new
        // requests are awaited per pass.
        for (String later : new String[]{"null", "{\"nextpage\":false}"}) {
            int requests = cms.requests("poa/faq");
            cms.answerNext("poa/faq", "{\"nextpage\":true,\"account\":{},\"data\":[{}]}", later);
            list.doPullRefreshing(true, 50);
            waitFor(() -> cms.requests("poa/faq") == requests + 2);
            idle();
            // The loading view must end up hidden after both the body-less page and the page
            // without a list.
            assertEquals(View.GONE, account.findViewById(R.id.loading_view).getVisibility());
        }
        // The pass with nextpage false leaves the end-of-list text showing in the list.
        assertNotNull(findText(list, "没有更多了"));
    }

    @Test
    public void theUnansweredTabListsTheMembersUnansweredConsultsAndTheSwipeMenuDeletesOne() throws Exception {
        POAMyConsultActivity consults = start(Robolectric.buildActivity(POAMyConsultActivity.class));
        // Tab 2 holds the member's unanswered consults.
        View unanswered = showTab(consults, 2);
        SwipeMenuRecyclerView list = unanswered.findViewById(R.id.recycler_view);
        waitFor(() -> findText(unanswered, "公租房申请要准备哪些材料？") != null);
        assertNull(findText(unanswered, "地铁站出口什么时候加装电梯？"));
        // The row count is taken from the adapter behind the swipe list, once the first row has
        // loaded.
        RecyclerView.Adapter<?> rows = list.getOriginAdapter();
        int before = rows.getItemCount();

        list.smoothOpenRightMenu(0);
        idle();
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        ((View) findText(list, "删除").getParent()).performClick();
        // The row count drops by one once the delete has gone through.
        waitFor(() -> rows.getItemCount() == before - 1);
        // A new activity loads tab 2 again from the server, so the lower count shows that the
        // deletion was kept on the server and not only removed on screen.
        View reloaded = showTab(start(Robolectric.buildActivity(POAMyConsultActivity.class)), 2);
        waitFor(() -> ((SwipeMenuRecyclerView) reloaded.findViewById(R.id.recycler_view)).getOriginAdapter().getItemCount() == before - 1);
    }

    @Test
    public void theUnansweredTabRefreshesAgainAfterAnEmptyPage() {
        View unanswered = showTab(start(Robolectric.buildActivity(POAMyConsultActivity.class)), 2);
        waitFor(() -> findText(unanswered, "公租房申请要准备哪些材料？") != null);
        SmartRefreshLayout refresh = unanswered.findViewById(R.id.smart_refresh_layout);
        int requests = cms.requests("poa/faq");
        // An empty JSON object answers the first refresh.
        cms.answerNext("poa/faq", "{}");
        refresh.autoRefresh();
        waitFor(() -> cms.requests("poa/faq") == requests + 1);
        idle();
        // A second refresh must still send a request after the empty page, as the test name
        // requires of the unanswered tab.
        refresh.autoRefresh();
        waitFor(() -> cms.requests("poa/faq") == requests + 2);
    }
}
