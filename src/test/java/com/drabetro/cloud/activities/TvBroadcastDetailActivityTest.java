/*
 * Opens a TV channel's detail screen the way the app does: it starts TvBroadcastActivity with type
 * 0, waits for its two-row list, clicks a row and starts the intent that the click produced. Three
 * behaviours are checked on that screen: the schedule listed for the default date and for a chosen
 * date, the player switching to the URL the server returns for a controlled channel, and a
 * reversed schedule order kept after reopening. schedule finds the visible date page's list, and
 * titles joins that list's programme titles.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.entities.TvBroadcastProgramEntity;
import com.drabetro.cloud.views.TvPlayerView;
import com.wondertek.cj_yun.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.fragments.TvBroadcastProgramFragment;
import testing.AppTest;

/** A channel's player and schedule: programmes by date, the control URL, the kept reversed order. */
public class TvBroadcastDetailActivityTest extends AppTest {

    /** The device's media player plays any stream (an hour long, ready at once). */
    @Before
    public void streamsPlay() {
        // ShadowMediaPlayer refuses to prepare a data source it has no media info for, so a
        // provider is installed before each test for every source TvPlayerView is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /** Opens TV channel {@code row} from the list TvBroadcastActivity shows, as ServiceNavigator starts it. */
    private TvBroadcastDetailActivity openTvChannel(int row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvBroadcastActivity.class)
                .putExtra("type", 0).putExtra("newType", true);
        TvBroadcastActivity channels = start(Robolectric.buildActivity(TvBroadcastActivity.class, intent));
        ListView list = channels.findViewById(R.id.tv_refresh_list);
        // Rows can be clicked only once both have loaded, so row must be 0 or 1.
        waitFor(() -> list.getCount() == 2);
        list.performItemClick(null, row, 0);
        // The started intent is taken from the shadow and built by hand, so the detail activity
        // gets exactly the extras TvBroadcastActivity put in it.
        Intent detail = shadowOf(channels).getNextStartedActivity();
        return start(Robolectric.buildActivity(TvBroadcastDetailActivity.class, detail));
    }

    /** The programme list of the date page shown. */
    private static ListView schedule(TvBroadcastDetailActivity activity) {
        int page = ((ViewPager) activity.findViewById(R.id.tv_detail_pager)).getCurrentItem();
        // The shown page is found through getUserVisibleHint rather than by index, because the
        // fragment manager also holds neighbouring pages. page serves only the failure message.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TvBroadcastProgramFragment && fragment.getUserVisibleHint()) {
                // PullToRefreshListView wraps the real ListView, which getRefreshableView returns.
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.program_refresh_listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no schedule shown for page " + page);
    }

    /** The programme titles the shown schedule lists, in order, once it has {@code count}. */
    private static String titles(TvBroadcastDetailActivity activity, int count) {
        // The adapter is a HeaderViewListAdapter because the refresh view adds header rows, so
        // counts and items come from the wrapped adapter. Waiting on the count keeps the read from
        // racing the schedule load.
        waitFor(() -> ((HeaderViewListAdapter) schedule(activity).getAdapter()).getWrappedAdapter().getCount() == count);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) schedule(activity).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getWrappedAdapter().getCount(); i++) {
            // Joins with a comma only before the second and later titles. For example, four
            // programmes A, B, C and D give "A,B,C,D".
            titles.append(i == 0 ? "" : ",").append(((TvBroadcastProgramEntity.Program) rows.getWrappedAdapter().getItem(i)).getTitle());
        }
        return titles.toString();
    }

    @Test
    public void theScheduleShowsTheProgrammesOfTheDateChosen() {
        TvBroadcastDetailActivity activity = openTvChannel(0);
        assertEquals("朝闻天下,午间新闻,城市新闻联播,今日关注", titles(activity, 4));

        // Clicking the date tab moves the pager, and idle lets that date's fragment load before
        // titles reads it. That date has 5 programmes instead of 4.
        findText(activity.findViewById(R.id.tv_detail_dates), "12月11日").performClick();
        idle();
        assertEquals("朝闻天下,午间新闻,城市新闻联播,纪录片：长江之歌,晚间新闻", titles(activity, 5));
    }

    @Test
    public void theControlledChannelSwitchesToTheUrlTheServerGives() {
        TvBroadcastDetailActivity activity = openTvChannel(1);
        TvPlayerView player = activity.findViewById(R.id.tv_player);
        waitFor(() -> player.getVideoUrl().endsWith("live/202-backup.m3u8"));
    }

    @Test
    public void theReversedOrderOfAScheduleSurvivesReopening() {
        TvBroadcastDetailActivity activity = openTvChannel(0);
        titles(activity, 4);
        // The reverse-order control sits inside the shown list, and clicking it reverses the same
        // four titles in place.
        findText(schedule(activity), "倒序").performClick();
        assertEquals("今日关注,城市新闻联播,午间新闻,朝闻天下", titles(activity, 4));
        // Runs whatever the click queued, so the order is kept before a second detail screen for
        // the same channel is opened and must show it.
        idle();

        assertEquals("今日关注,城市新闻联播,午间新闻,朝闻天下", titles(openTvChannel(0), 4));
    }
}
