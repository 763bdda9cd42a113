package app.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import testing.AppTest;

/** The five template's news list (B2): its analytics events and the bottom bar it hides while scrolling. */
public class FiveNewsItemFragmentTest extends AppTest {

    @Test
    public void theListsEventsReachTheAnalyticsServerFromAFirstStartWithoutCache() {
        ta.clear();
        HomeBaseActivity home = startHome(5);
        waitForFiveNews(home, 0, 20);
        for (String event : new String[]{"A0010", "A0011", "A0012"}) {
            waitFor(() -> ta.received("/ta").stream().flatMap(r -> JSON.parseArray(r.body, JSONObject.class).stream())
                    .anyMatch(e -> event.equals(e.getString("se_code")) && "C01".equals(e.getString("se_ot"))));
        }
    }

    @Test
    public void scrollingDownHidesTheBottomBarAndScrollingUpShowsItAgain() {
        HomeBaseActivity home = startHome(5);
        waitForFiveNews(home, 0, 20);
        RecyclerView list = ((PullToRefreshRecyclerView) ((ChannelPagerAdapter) channels(home).getAdapter())
                .getFragment(0).getView().findViewById(R.id.newslistview)).getRefreshableView();
        View bar = home.findViewById(R.id.home_bottom_bar);

        list.scrollBy(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        list.scrollBy(0, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
