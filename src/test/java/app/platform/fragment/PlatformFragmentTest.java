/*
 * Exercises the official-account channel, page 9 of home menu 4, and an account's detail screen,
 * against the cms server shared through AppTest. platformPage waits until the feed item ITEM
 * appears. refresh queues scripted answers on a cms path, pulls the list and waits for a given
 * number of new requests on that path. The tests check which activity and extras a click starts,
 * that paging stops after a page without data, and that answers show only after a login.
 */
package app.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** The official accounts' channel and an account's questions and answers. */
public class PlatformFragmentTest extends AppTest {
    /**
     * Title of the feed item that serves both as the sign that the feed has loaded and as the row
     * clicked in the first test.
     */
    private static final String ITEM = "公众号：第1期政务公开";

    /** The 公众号 channel, page 9 of the menu 精选, once it shows its feed. */
    private static View platformPage(HomeBaseActivity home) {
        BaseFragment page = showChannel(openMenu(home, 4), 9);
        // Confirms that channel 9 is built as a PlatformFragment before the feed is awaited.
        assertEquals(PlatformFragment.class, page.getClass());
        waitFor(() -> page.getView() != null && findText(page.getView(), ITEM) != null);
        return page.getView();
    }

    @Test
    public void theChannelShowsAccountsQuestionsAndFeedAndOpensThem() {
        HomeBaseActivity home = startHome();
        View page = platformPage(home);
        // the one answered question of the data
        assertNotNull(findText(page, "社区食堂几点开门？"));

        TextView item = findText(page, ITEM);
        ((View) item.getParent().getParent().getParent()).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PlatformNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("510001", detail.getStringExtra("contentid"));
        // After the click, the title takes the read colour, so an opened row is marked as read.
        assertEquals(ContextCompat.getColor(home, R.color.news_row_title_read), item.getCurrentTextColor());

        // Tapping an account name starts that account's detail screen with its numeric id 302.
        findText(page, "城市交通").performClick();
        Intent account = shadowOf(home).getNextStartedActivity();
        assertEquals(PublicPlatformDetailActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(302, account.getIntExtra("accountid", 0));
    }

    /** Refreshes {@code list} ({@code path} answering {@code answers} first) until {@code count} more requests came. */
    private static void refresh(View list, String path, int count, String... answers) {
        // The count is taken before the answers are queued, so the wait measures only the requests
        // caused by this refresh. A count above 1 covers a refresh followed by further page loads.
        int requests = cms.requests(path);
        cms.answerNext(path, answers);
        ((PullToRefreshBases<?>) list).doPullRefreshing(true, 50);
        waitFor(() -> cms.requests(path) == requests + count);
        idle();
    }

    @Test
    public void aHomePageWithoutDataEndsThePagingAndOneWithoutItsListShowsItsQuestions() {
        View page = platformPage(startHome());
        PullToRefreshRecyclerView feed = page.findViewById(R.id.public_platform);
        // a page without data ends the paging: the end of the feed asks for no more
        refresh(feed, "oa/home", 1, "null");
        int requests = cms.requests("oa/home");
        feed.getRefreshableView().scrollToPosition(feed.getRefreshableView().getAdapter().getItemCount() - 1);
        idle();
        // Scrolling to the last item would otherwise ask for a next page, so an unchanged request
        // count shows that paging has ended.
        assertEquals(requests, cms.requests("oa/home"));

        // a page without its list still shows its questions
        feed.getRefreshableView().scrollToPosition(0);
        // This answer carries a faq block with one question and no list, and that question must
        // still be shown.
        refresh(feed, "oa/home", 1, "{\"faq\":{\"data\":[{\"question\":\"新的问题？\"}]}}");
        assertNotNull(findText(page, "新的问题？"));
    }

    @Test
    public void anAccountShowsItsAnswersOnlyAfterLoggingIn() throws ClassNotFoundException {
        HomeBaseActivity home = startHome();
        findText(platformPage(home), "城市发布").performClick();
        PublicPlatformDetailActivity account = startNext(home);
        View screen = account.getWindow().getDecorView();
        // Before a login, the account shows a login prompt instead of answers, and the member's
        // unanswered question is not listed.
        assertNotNull(findText(screen, "登录后查看回答"));
        assertNull(findText(screen, "社保卡在哪里补办？"));

        account.findViewById(R.id.platform_login_in).performClick();
        logIn(account, "secret1");
        // The login completes on the account screen, and the answers load into the same window, so
        // the decor view captured earlier is searched again.
        waitFor(() -> findText(screen, "每天早上六点半。") != null);
        idle();
        assertNull(findText(screen, "登录后查看回答"));
        // The prompt is gone, and the unanswered question still does not appear; only the answer
        // shows.
        assertNull(findText(screen, "社保卡在哪里补办？"));

        // a later page without a body is no failure
        int toasts = ShadowToast.shownToastCount();
        // Two requests are expected. The refresh gets a page with nextpage true and one empty
        // item, which leads to a next-page request, and that request is answered with "null". An
        // unchanged toast count shows that the empty body raised no error toast.
        refresh(account.findViewById(R.id.lv_platform_my_answer), "oa/faq/list", 2, "{\"nextpage\":true,\"data\":[{}]}", "null");
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
