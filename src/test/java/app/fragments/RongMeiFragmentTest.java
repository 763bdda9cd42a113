/*
 * Tests the RongMei channel at page 8 of menu 4. Once its recycler holds 20 items, the page shows
 * its header text and news. Clicking the watch_tv view starts TvBroadcastActivity with type 0.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import testing.AppTest;

/** The RongMei page: its header, its news and the radio / TV / newspaper entries. */
public class RongMeiFragmentTest extends AppTest {

    @Test
    public void theChannelShowsItsHeaderAndNewsAndWatchTvOpensTheTvList() {
        HomeBaseActivity home = startHome();
        ViewPager pager = openMenu(home, 4).getView().findViewById(R.id.card_news_container_slideViewPager);
        // Page 8 is made current first so the pager creates its fragment before it is read from
        // the adapter.
        pager.setCurrentItem(8, false);
        idle();
        BaseFragment page = ((ChannelPagerAdapter) pager.getAdapter()).getFragment(8);
        assertEquals(RongMeiFragment.class, page.getClass());
        // getView is checked first because the fragment's view may not exist yet on an early poll.
        waitFor(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 20);
        assertNotNull(findText(page.getView(), "区融媒体中心"));
        assertNotNull(findText(page.getView(), "融媒：区第1届文化惠民演出开演"));

        page.getView().findViewById(R.id.watch_tv).performClick();
        Intent tv = shadowOf(home).getNextStartedActivity();
        assertEquals(TvBroadcastActivity.class.getName(), tv.getComponent().getClassName());
        // The -1 default tells a missing extra apart from the expected type 0.
        assertEquals(0, tv.getIntExtra("type", -1));
    }
}
