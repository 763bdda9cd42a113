/*
 * Opens the individuation channel of menu 4 and checks its groups. These are a service group, news
 * that open their detail, and official accounts whose subscribe button hides once used. The
 * default template shows the page as IndividuationFragment2, and template 5 shows it as
 * IndividuationListFragment. A shared helper waits for the news title before any test goes on.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** The individuation page: groups of services, news and official accounts. */
public class IndividuationFragmentTest extends AppTest {
    /**
     * This news title marks the page as loaded and locates the news row that is clicked.
     */
    private static final String NEWS = "个性化：周末亲子活动推荐";

    /** The individuation channel, page 4 (个性化) of the menu 精选, once it shows its news group. */
    private static View individuationPage(HomeBaseActivity home, Class<?> form) {
        ViewPager pager = openMenu(home, 4).getView().findViewById(R.id.card_news_container_slideViewPager);
        // The code selects pager item 7 without a smooth scroll and reads that same index's
        // fragment from the adapter.
        pager.setCurrentItem(7, false);
        idle();
        BaseFragment page = ((ChannelPagerAdapter) pager.getAdapter()).getFragment(7);
        // The fragment class follows the template, so each test passes the class it expects.
        assertEquals(form, page.getClass());
        // The view and its news group come in later, so the helper polls until the title is
        // rendered.
        waitFor(() -> page.getView() != null && findText(page.getView(), NEWS) != null);
        return page.getView();
    }

    @Test
    public void theChannelShowsItsGroupsAndANewsRowOpensItsDetail() {
        HomeBaseActivity home = startHome();
        View page = individuationPage(home, IndividuationFragment2.class);
        assertNotNull(findText(page, "社保查询"));

        ((View) findText(page, NEWS).getParent().getParent().getParent()).performClick();
        // The row starts NewsDetailActivity with the NewItem serialized under "newItem", whose
        // content id must be 508002.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("508002", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void theFiveTemplateShowsTheGroupsInItsRecyclerForm() {
        assertNotNull(findText(individuationPage(startHome(5), IndividuationListFragment.class), "便民服务"));
    }

    @Test
    public void theSubscribeButtonSubscribesTheAccountAndHides() {
        View page = individuationPage(startHome(), IndividuationFragment2.class);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.individuation_pull_refreshview)).getRefreshableView();
        // ListView only creates views for rows on screen, so selecting the last row brings the
        // account rows into the layout before they are searched.
        list.setSelection(list.getCount() - 1);
        idle();
        // The subscribe button is found in the same parent as the account name 城市发布, so it belongs
        // to that account's row.
        View subscribe = ((View) findText(page, "城市发布").getParent()).findViewById(R.id.individuation_account_subscribe);

        subscribe.performClick();
        idle();
        // Success shows the toast 关注成功 and hides the button.
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, subscribe.getVisibility());
    }
}
