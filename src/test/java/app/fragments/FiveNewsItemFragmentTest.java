/*
 * Starts the home with template 5 and waits for its news list. It then checks three things. The
 * list's analytics events reach the recorded "/ta" requests. Scrolling the list hides the bottom
 * bar and scrolling back shows it. An audio row plays in the menu's voice bar, whose button pauses
 * and resumes it through the static FiveAudioPlayService.isPlaying flag.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.AppTest;

/** The five template's news list: its analytics events, the bottom bar it hides while scrolling, its audio rows. */
public class FiveNewsItemFragmentTest extends AppTest {

    @Test
    public void theListsEventsReachTheAnalyticsServerFromAFirstStartWithoutCache() {
        // Drops requests recorded earlier, so only events from this first start count.
        ta.clear();
        HomeBaseActivity home = startHome(5);
        waitForFiveNews(home, 0, 20);
        // Each "/ta" body is a JSON array of events; every one of the three codes must appear in
        // some event whose se_ot is C01.
        for (String event : new String[]{"A0010", "A0011", "A0012"}) {
            // A fresh lambda per code, since each one captures the loop's current event.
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

        // Trace: 300 down hides the bar, another 300 down keeps it hidden, 100 up shows it, and
        // 100 down hides it again, so the direction of each scroll decides, not the total offset.
        list.scrollBy(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        list.scrollBy(0, -100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        list.scrollBy(0, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void anAudioRowPlaysInItsMenusVoiceBarWhichPausesAndResumesIt() throws Exception {
        // Same registration as in the card test, made before the home starts, so the row's player
        // can prepare the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cms.baseUrl() + "audio/507001.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeBaseActivity home = startHome(5);
        // Menu 4 of template 5 is a NewsContainerFragment whose channel 3 holds the audio row;
        // voiceControl is read from the fragment directly.
        NewsContainerFragment menu = (NewsContainerFragment) openMenu(home, 4);
        RecyclerViewWithHeaderFooter list = ((PullToRefreshRecyclerView) showChannel(menu, 3).getView()
                .findViewById(R.id.newslistview)).getRefreshableView();
        // The first adapter position after the headers is the audio row; the test waits until its
        // holder is bound before clicking it.
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getHeaderCount()) != null);
        list.findViewHolderForAdapterPosition(list.getHeaderCount()).itemView.performClick();
        runStartedServices();
        idle();
        TextView play = menu.voiceControl.findViewById(R.id.audio_voice_play);
        assertEquals(View.VISIBLE, menu.voiceControl.getVisibility());
        assertEquals("音频：早间新闻播报", ((TextView) menu.voiceControl.findViewById(R.id.audio_voice_title)).getText().toString());
        assertEquals("暂停", play.getText().toString());
        // The title and button text alone could pass without playback, so the service's static
        // flag is checked as well.
        assertTrue(FiveAudioPlayService.isPlaying);

        // Each tap sends a command to the service, which must run before the text flips: 暂停 → 播放
        // (flag false) → 暂停.
        play.performClick();
        runStartedServices();
        assertEquals("播放", play.getText().toString());
        assertFalse(FiveAudioPlayService.isPlaying);
        play.performClick();
        runStartedServices();
        assertEquals("暂停", play.getText().toString());
    }
}
