/*
 * Tests the readme channel, page 5 of menu 4, against a cache written by cacheOneRow. The cache
 * holds one item used both as slide and as row, saved under readme_entity_504, with a refresh time
 * set minutesAgo minutes back. A cache 1 minute old is shown with no request, while one 6 minutes
 * old is replaced by the 6 network rows. A pull down loads from the network in either case.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.ConcatAdapter;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ReadmeNewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import testing.AppTest;

/** The readme list: its cache while fresh, the network when pulled or stale. */
public class ReadmeFragmentTest extends AppTest {

    /** A cached readme list of one slide and one row, refreshed {@code minutesAgo} minutes ago. */
    private static void cacheOneRow(int minutesAgo) {
        NewItem item = new NewItem();
        item.setContentid("504999");
        item.setTitle("缓存的阅读条目");
        ReadmeEntity readme = new ReadmeEntity();
        readme.setSlides(new SlideNewsEntity());
        readme.getSlides().setLists(Collections.singletonList(item));
        readme.setLists(Collections.singletonList(item));
        AppUtil.saveDataToLocate(RuntimeEnvironment.getApplication(), "readme_entity_504", readme);
        // The time is in seconds: minutesAgo 6 stores now minus 360, and 1 stores now minus 60.
        // The long multiplier keeps the product a long.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("readme_refresh_time",
                System.currentTimeMillis() / 1000 - minutesAgo * 60L);
    }

    private static PullToRefreshRecyclerView refreshView(BaseFragment page) {
        return page.getView().findViewById(R.id.pull_to_recyclerview);
    }

    private static ReadmeNewsAdapter rows(BaseFragment page) {
        // The ConcatAdapter's second adapter holds only the news rows, so a count of 1 means the
        // cached row is shown.
        return (ReadmeNewsAdapter) ((ConcatAdapter) refreshView(page).getRefreshableView().getAdapter()).getAdapters().get(1);
    }

    @Test
    public void aFreshCacheIsShownAndPullingDownLoadsTheNetworkList() {
        cacheOneRow(1);
        int requests = cms.requests("menu/readme");
        HomeBaseActivity home = startHome();
        BaseFragment page = showChannel(openMenu(home, 4), 5);
        waitFor(() -> rows(page).getItemCount() == 1);
        // The request count is unchanged, so the fresh cache was shown without a network load.
        assertEquals(requests, cms.requests("menu/readme"));

        drag(refreshView(page), 50, 900);
        // The pull replaces the cached row with the 6 network rows.
        waitFor(() -> rows(page).getItemCount() == 6);
        assertEquals("阅读：第1期城市书房推荐书目", rows(page).getItem(0).getTitle());
    }

    @Test
    public void aCacheOlderThanFiveMinutesIsReplacedFromTheNetwork() {
        cacheOneRow(6);
        HomeBaseActivity home = startHome();
        BaseFragment page = showChannel(openMenu(home, 4), 5);
        waitFor(() -> rows(page).getItemCount() == 6);
    }

    @Test
    public void aStaleCacheShownAfterAFailedLoadIsReplacedWhenPulledDown() {
        cacheOneRow(6);
        BaseFragment menu = openMenu(startHome(), 4);
        // Failing starts after the menu opens but before the channel is shown. The stale cache's
        // single row therefore stays on screen after its network load fails.
        cms.setFailing(true);
        BaseFragment page = showChannel(menu, 5);
        waitFor(() -> rows(page).getItemCount() == 1);

        cms.setFailing(false);
        // Once the server answers again, a pull replaces the stale row with the 6 network rows.
        drag(refreshView(page), 50, 900);
        waitFor(() -> rows(page).getItemCount() == 6);
    }
}
