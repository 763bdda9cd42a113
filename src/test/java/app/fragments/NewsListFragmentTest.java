/*
 * Tests the first channel's news list on the default home screen against the cms test server. It
 * covers the first load and its local cache under the keys for 101, a fresh cached page shown
 * without reload, pull to refresh, paging to 25 rows, tapping a row, and the failed state with
 * retry on channel 1. Request counts from cms.requests("menu/news") show whether a step went to
 * the network.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testing.AppTest;

/** A channel's news list: first page and its cache, pull to refresh, paging, opening and marking items read. */
public class NewsListFragmentTest extends AppTest {

    @Test
    public void firstPageIsShownAndCached() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);

        // The cache holds both the 20 rows and the 3 slides shown above them.
        MenuListEntity cached = (MenuListEntity) AppUtil.loadDataFromLocate(home, "news_list_file_101");
        assertEquals(20, cached.getList().getLists().size());
        assertEquals(3, cached.getSlide().getLists().size());
    }

    @Test
    public void aFreshCachedPageOfSlidesWithoutRowsIsShownWithoutAReload() {
        MenuListEntity cached = new MenuListEntity();
        cached.setSlide(new SlideNewsEntity());
        cached.getSlide().setLists(Collections.singletonList(new NewItem()));
        cached.setList(new NewsItemEntity());
        AppUtil.saveDataToLocate(RuntimeEnvironment.getApplication(), "news_list_file_101", cached);
        // The refresh time is saved in seconds as now, so the cached page counts as fresh. Its
        // slides but empty row list are what the adapter then shows: 0 rows rather than a loaded
        // 20.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("news_list_refresh_101", System.currentTimeMillis() / 1000);

        HomeBaseActivity home = startHome();
        assertEquals(0, news(home, 0).getCount());
    }

    @Test
    public void pullingDownReloadsTheFirstPage() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        // Taken after the first load, so that only the pull's request adds to the count.
        int requests = cms.requests("menu/news");

        drag(refreshView(home, 0), 50, 900);
        waitFor(() -> cms.requests("menu/news") == requests + 1);
        idle();
        assertEquals(20, news(home, 0).getCount());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilThereAreNoMore() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        ListView list = refreshView(home, 0).getRefreshableView();

        // Selecting the last row reaches the end of the list; the waits below expect the list to
        // grow from 20 to 25.
        list.setSelection(list.getCount() - 1);
        waitForNews(home, 0, 25);
        // After 25 rows, going back to the top and down to the end again must send no request, and
        // the count stays 25.
        int requests = cms.requests("menu/news");
        list.setSelection(0);
        idle();
        list.setSelection(list.getCount() - 1);
        idle();
        assertEquals(requests, cms.requests("menu/news"));
        assertEquals(25, news(home, 0).getCount());
    }

    @Test
    public void tappingARowOpensThatItemAndMarksItRead() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        ListView list = refreshView(home, 0).getRefreshableView();
        NewItem third = news(home, 0).getItem(2);

        // List positions include the header views, so the third news row is at header count + 2.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(third.getTitle(), ((NewItem) detail.getSerializableExtra("newItem")).getTitle());
        assertTrue(ReadedItemUtils.getInstance().isRead(RuntimeEnvironment.getApplication(), third.getContentid()));
        // The adapter's own item is flagged read too, not only the ReadedItemUtils store.
        assertEquals(1, news(home, 0).getItem(2).getIsReaded());
    }

    @Test
    public void unreachableServerShowsTheFailedStateAndRetryLoads() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        // Failing is turned on only after channel 0 has loaded, so channel 1 is the first load to
        // fail.
        cms.setFailing(true);

        channels(home).setCurrentItem(1);
        idle();
        // The failed layout is found in the refresh view's parent, not inside the refresh view.
        View failed = ((View) refreshView(home, 1).getParent()).findViewById(R.id.loading_view_failed_layout);
        assertNotNull(findText(failed, "加载失败，点击重试"));

        cms.setFailing(false);
        // Clicking the failed layout retries; with the server answering again, channel 1 fills
        // with 6 rows.
        failed.performClick();
        waitForNews(home, 1, 6);
    }
}
