/*
 * Robolectric tests open the card template's channel pager and follow the audio tag on a news row.
 * The play service that a tap on the row's icon starts is run by the test itself. Once the clip
 * plays, the tag reads "playing". Moving the pager to another page must put the idle tag back.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testing.AppTest;

/** The card template's lists: the playing audio row shows the playing tag. */
public class CardPagerFragmentTest extends AppTest {

    @Test
    public void thePlayingAudioRowShowsThePlayingTagUntilThePageChanges() throws Exception {
        // Registers this URL with the shadow player as a 60000 ms clip that prepares after 0 ms,
        // so the player the row starts has media to play; it is done before the home starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cms.baseUrl() + "audio/507001.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        HomeBaseActivity home = startHome(4);
        ViewPager pager = openMenu(home, 4).getView().findViewById(R.id.card_news_container_slideViewPager);
        // Page 3 is the card channel; false jumps there without a smooth scroll, so one idle()
        // settles the page.
        pager.setCurrentItem(3, false);
        idle();
        BaseFragment page = ((ChannelPagerAdapter) pager.getAdapter()).getFragment(3);
        assertTrue(page instanceof CardPagerFragment);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.newslistview)).getRefreshableView();
        // Waits for at least three rows past the list headers, so the first row after the headers,
        // the audio row checked below, is laid out.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + 2);
        TextView icon = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.news_item_icon);
        String idle = home.getString(R.string.text_icon_audio_not_play);
        assertEquals(idle, icon.getText().toString());

        // The tap only starts the play service, so the test runs the started service and idles
        // before the tag can change.
        icon.performClick();
        runStartedServices();
        idle();
        assertEquals(home.getString(R.string.text_icon_audio_playing), icon.getText().toString());

        // Leaving for page 2 must reset the same row view to the idle text.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(idle, icon.getText().toString());
    }
}
