/*
 * Drives the TV channel list along two paths. The first goes through the home screen's menu 4
 * pager, where page 1 holds a TvBroadcastFragment. The second launches TvBroadcastActivity
 * directly with a type extra. Both paths wait for the ListView to hold exactly two rows before
 * they assert on row text. The first path also clicks a row and checks the Intent that the click
 * starts.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

/** The TV/radio channel list: as a home channel page and in TvBroadcastActivity. */
public class TvBroadcastFragmentTest extends AppTest {

    @Test
    public void theHomeChannelPageListsTheTvChannelsAndAChannelOpensItsDetail() {
        HomeBaseActivity home = startHome();
        ViewPager pager = openMenu(home, 4).getView().findViewById(R.id.card_news_container_slideViewPager);
        pager.setCurrentItem(1);
        TvBroadcastFragment page = (TvBroadcastFragment) ((ChannelPagerAdapter) pager.getAdapter()).getFragment(1);
        // The fragment's view exists only once the pager has built it, so the wait checks for a
        // null view before it counts rows. Waiting for exactly two rows keeps the assertions off a
        // list that is still loading.
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.tv_refresh_list)).getCount() == 2);
        ListView list = page.getView().findViewById(R.id.tv_refresh_list);
        assertNotNull(findText(list, "都市频道"));

        // Position 1 selects the second row. The asserted id 202 and type 1 show which item that
        // row carries, and that the detail screen receives the list's type.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(TvBroadcastDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(202, ((TvBroadcastItemEntity) detail.getSerializableExtra("itemEntity")).getId());
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    /** The list TvBroadcastActivity shows for the launchers' type (1 radio, 0 TV). */
    private ListView channelsFor(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvBroadcastActivity.class)
                .putExtra("type", type).putExtra("newType", true);
        ListView list = start(Robolectric.buildActivity(TvBroadcastActivity.class, intent)).findViewById(R.id.tv_refresh_list);
        // The activity starts its load on its own, so the returned list is only usable once both
        // channels have arrived.
        waitFor(() -> list.getCount() == 2);
        return list;
    }

    @Test
    public void theActivityTurnsType1IntoTheRadioTabAndType0IntoTheTvTab() {
        // Type 1 must yield the radio list and type 0 the TV list. Each call starts a fresh
        // activity and looks for a title that only that list contains.
        assertNotNull(findText(channelsFor(1), "新闻广播 FM98.6"));
        assertNotNull(findText(channelsFor(0), "新闻综合频道"));
    }
}
