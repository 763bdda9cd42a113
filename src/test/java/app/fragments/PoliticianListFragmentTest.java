/*
 * Tests the politician channel, page 6 of menu 4 on the default home screen. politicianPage waits
 * for 20 rows. Then a location chosen in PoliticianLocationListActivity, or a pull down, must
 * reload the first page, and a tap on position 0 must start nothing. rows unwraps the NewsAdapter
 * from the HeaderViewListAdapter that the list view wraps it in.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.PoliticianLocationListActivity;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

/** The politician list: a new location or a pull to refresh reloads its first page. */
public class PoliticianListFragmentTest extends AppTest {

    private static PullToRefreshListView refreshView(BaseFragment page) {
        return page.getView().findViewById(R.id.newslistview);
    }

    private static NewsAdapter rows(BaseFragment page) {
        return (NewsAdapter) ((HeaderViewListAdapter) refreshView(page).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private BaseFragment politicianPage() {
        HomeBaseActivity home = startHome();
        BaseFragment page = showChannel(openMenu(home, 4), 6);
        // The lambda rereads the adapter on each poll, so it sees the rows once they arrive.
        waitFor(() -> rows(page).getCount() == 20);
        return page;
    }

    @Test
    public void aLocationChosenOnTheLocationScreenReloadsTheFirstPage() {
        BaseFragment page = politicianPage();
        // Before any location is chosen, the first page's titles are for the whole province (全省).
        assertEquals("全省：第1号网友留言已办结", rows(page).getItem(0).getTitle());

        page.getView().findViewById(R.id.politician_location).performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        PoliticianLocationListActivity locations = start(Robolectric.buildActivity(PoliticianLocationListActivity.class, intent));
        ListView list = locations.findViewById(R.id.choose_list);
        waitFor(() -> list.getCount() == 3);
        // Position 1 of the 3 locations is chosen. The reloaded first row then begins with 宜昌市
        // while the count stays 20, so the page was replaced rather than appended.
        list.performItemClick(null, 1, 0);
        waitFor(() -> rows(page).getItem(0).getTitle().startsWith("宜昌市"));
        assertEquals(20, rows(page).getCount());
    }

    @Test
    public void pullingDownAfterTheFirstLoadReloadsTheFirstPage() {
        BaseFragment page = politicianPage();
        // Counted after the first load, so that only the pull's request adds one.
        int requests = cms.requests("menu/politician");

        drag(refreshView(page), 50, 900);
        waitFor(() -> cms.requests("menu/politician") == requests + 1);
        idle();
        assertEquals(20, rows(page).getCount());
    }

    @Test
    public void tappingTheSlideHeaderRowOpensNothing() {
        BaseFragment page = politicianPage();
        // Position 0 of the list view is the header row, not a news row, so nothing may be
        // started.
        refreshView(page).getRefreshableView().performItemClick(null, 0, 0);
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
    }
}
