/*
 * Checks the find menu's list and the screen it opens. The home's menu 5 must list the menus that
 * come after the first three and leave out 新闻. Tapping 精选 must start FindNewsContainersActivity.
 * The test builds that activity from the captured intent and waits for its channels to load.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

/** The find menu lists the menus after the first three and opens the one tapped. */
public class FindFragmentTest extends AppTest {

    @Test
    public void findMenuListsTheFurtherMenusAndOpensOne() {
        HomeBaseActivity home = startHome();
        View find = openMenu(home, 5).getView();
        // These three names must appear in the find menu, while 新闻, which comes before them, must
        // not.
        for (String menu : new String[]{"我的", "精选", "发现"}) {
            assertNotNull(menu, findText(find, menu));
        }
        assertNull(findText(find, "新闻"));

        findText(find, "精选").performClick();
        // Robolectric records the started intent rather than launching it, so the activity is
        // built by hand from that intent below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FindNewsContainersActivity.class.getName(), intent.getComponent().getClassName());
        FindNewsContainersActivity menu = start(Robolectric.buildActivity(FindNewsContainersActivity.class, intent));
        // Channels load in the background, so the test polls until the pager has 12 pages and the
        // first one is named 三栏.
        waitFor(() -> {
            ViewPager channels = menu.findViewById(R.id.card_news_container_slideViewPager);
            return channels != null && channels.getAdapter() != null && channels.getAdapter().getCount() == 12
                    && "三栏".equals(((ChannelPagerAdapter) channels.getAdapter()).getMenuList().get(0).getName());
        });
    }
}
