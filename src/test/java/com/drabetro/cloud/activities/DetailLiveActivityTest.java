/*
 * Drives the live detail reached from a row of the home's third channel and exercises its three
 * tabs: the post stream, the chat and the related news. Helpers unwrap the pull-to-refresh lists
 * and their adapters, and advance the main looper by ten seconds so the screen's timed poll runs.
 * Two tests hold a raw socket open to the cms server so that requests sent meanwhile stay
 * unanswered. That lets them check refreshes, paging and likes whose answers arrive late. Day
 * labels are checked against each post's published timestamp.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.drabetro.cloud.adapters.LiveAdapter;
import com.drabetro.cloud.adapters.LiveChatAdapter;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import testing.AppTest;

/** The live screen opened from a live row: the stream, the chat and the related news. */
public class DetailLiveActivityTest extends AppTest {

    /** Taps the live row of the third channel and starts the screen it opens. */
    private DetailLiveActivity openLive() throws ClassNotFoundException {
        // Waits for the first channel's news before switching the pager to channel 2, then waits
        // for that channel's rows before opening row 3.
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        channels(home).setCurrentItem(2);
        waitForNews(home, 2, 4);
        return openRow(home, 2, 3);
    }

    private static void poll() {
        // Ten seconds of simulated main-thread time let any delayed tasks due in that window run,
        // and this is how the tests reach the screen's next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static ListView list(DetailLiveActivity activity, int id) {
        // The id finds the PullToRefreshBases wrapper, and the ListView itself is its refreshable
        // view.
        return ((PullToRefreshBases<ListView>) activity.findViewById(id)).getRefreshableView();
    }

    private static LiveAdapter posts(ListView list) {
        // The list adapter is a HeaderViewListAdapter, so the LiveAdapter is unwrapped from it and
        // its indexes do not count header rows.
        return (LiveAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Each day's label is on its first (topmost) post only. */
    private static void assertDayLabels(LiveAdapter posts) {
        // The format uses the JVM's default time zone to turn each timestamp into a day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String above = null;
        for (int i = 0; i < posts.getCount(); i++) {
            // published_ts is in seconds, so it is multiplied by 1000 for Date: a value of 60
            // becomes 60000 ms.
            String day = format.format(new Date(Long.parseLong(posts.getItem(i).getPublished_ts()) * 1000));
            // Going down the list with days A, A, B, the expected date fields are A, null, B.
            assertEquals("label of post " + posts.getItem(i).getId(true), day.equals(above) ? null : day, posts.getItem(i).date);
            above = day;
        }
    }

    @Test
    public void theStreamShowsPinnedAndDatedPostsPicksUpANewPostOnThePollAndLikes() throws Exception {
        DetailLiveActivity activity = openLive();
        ListView list = list(activity, R.id.live_listview);
        // The first page holds 10 posts, and the pinned post's like count shows up later, hence
        // the second wait on its text.
        waitFor(() -> posts(list).getCount() == 10);
        TextView pinnedLike = ((View) findText(list, "置顶：长江大桥通车仪式图文直播，欢迎关注").getParent()).findViewById(R.id.live_item_like);
        waitFor(() -> "8".equals(pinnedLike.getText().toString()));
        assertNotNull(findText(list, "大桥两岸市民挥旗庆祝"));
        // The top post has id 12 here and id 14 after the poll, which shows the poll's two new
        // posts go above the existing ones.
        assertEquals(12, posts(list).getItem(0).getId(true));
        assertDayLabels(posts(list));

        poll();
        // The count grows from 10 to 12 and is not replaced.
        waitFor(() -> posts(list).getCount() == 12);
        assertEquals(14, posts(list).getItem(0).getId(true));

        View post = (View) findText(list, "通车后首个夜间车流平稳有序").getParent();
        TextView like = post.findViewById(R.id.live_item_like);
        int likes = Integer.parseInt(like.getText().toString());
        // The like is counted as done once the view is selected, and its count must then be
        // exactly one more than before the tap.
        like.performClick();
        waitFor(() -> like.isSelected());
        assertEquals(String.valueOf(likes + 1), like.getText().toString());
    }

    /** Holds the stand-in busy: its one thread waits for the rest of this request until the socket closes. */
    private static Socket holdCmsBusy() throws Exception {
        // Connects to the cms host and port and writes the start of a request line without ending
        // it, so the server keeps reading this connection.
        URL url = new URL(cms.baseUrl());
        Socket socket = new Socket(url.getHost(), url.getPort());
        socket.getOutputStream().write("GET /live".getBytes());
        // The short sleep gives the server time to accept the connection and start reading before
        // the test goes on.
        Thread.sleep(200);
        return socket;
    }

    @Test
    public void olderPostsLoadAtTheEndWithARefreshInFlightAndDayLabelsStayOnEachDaysFirstPost() throws Exception {
        DetailLiveActivity activity = openLive();
        ListView list = list(activity, R.id.live_listview);
        waitFor(() -> posts(list).getCount() == 10);
        // While the socket is held, the poll's refresh and the scroll to the end both send
        // requests that stay unanswered. Closing the socket at the end of the try releases the
        // server.
        try (Socket busy = holdCmsBusy()) {
            poll();
            list.setSelection(list.getCount() - 1);
            idle();
        }
        // After the release the list holds only the refresh's result: 12 posts with id 14 on top.
        waitFor(() -> posts(list).getCount() == 12);
        assertEquals(14, posts(list).getItem(0).getId(true));
        assertDayLabels(posts(list));

        // Going back to the top and idling first makes the next jump to the end a fresh scroll,
        // and that scroll loads the older page.
        list.setSelection(0);
        idle();
        list.setSelection(list.getCount() - 1);
        waitFor(() -> posts(list).getCount() == 14);
        // The oldest post, id 1, lands at the last index, 13, so older posts are appended at the
        // end.
        assertEquals(1, posts(list).getItem(13).getId(true));
        assertDayLabels(posts(list));
    }

    @Test
    public void aLikeAnsweredAfterItsRowWasReusedLeavesEachRowOnItsOwnPost() throws Exception {
        DetailLiveActivity activity = openLive();
        ListView list = list(activity, R.id.live_listview);
        waitFor(() -> posts(list).getCount() == 10);
        // The entity is kept so the like is checked on the data, not on whichever row view happens
        // to show it later.
        LiveMetaDataEntity liked = posts(list).getItem(0);
        try (Socket busy = holdCmsBusy()) {
            ((View) findText(list, liked.getText()).getParent()).findViewById(R.id.live_item_like).performClick();
            // scrolled on twice: the rows it leaves are reused by the rows it comes to
            for (int position : new int[]{5, 7}) {
                // Each selection is followed by a measure and layout at the list's current size,
                // so rows are rebound to new positions while the like is still unanswered.
                list.setSelection(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            }
        }
        // Once the like has completed on the entity, each visible row must show the text of its
        // own position's post.
        waitFor(liked::isLiked);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.live_item_text);
            // The list position counts one header row, so the adapter index is the first visible
            // position plus the child index minus 1.
            assertEquals(posts(list).getItem(list.getFirstVisiblePosition() + i - 1).getText(), text.getText().toString());
        }
    }

    /** Taps tab {@code index} of the live screen. */
    private static void openTab(DetailLiveActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.live_tabs)).getChildAt(index).performClick();
        // Idling lets the tab switch and any load it starts finish before the caller looks up
        // views.
        idle();
    }

    private static LiveChatAdapter messages(ListView list) {
        // The chat list's adapter is used directly, with no header wrapper around it as the post
        // stream has.
        return (LiveChatAdapter) list.getAdapter();
    }

    private static int messageId(ListView list, int position) {
        return ((LiveMetaDataEntity) messages(list).getItem(position)).getId(false);
    }

    private static int screenY(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills x at index 0 and y at index 1, and only y is returned, for
        // comparing vertical order.
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Test
    public void theChatShowsTheNewestAtTheBottomOlderAboveAndItsNewMessageTipLeadsToTheNewest() throws Exception {
        DetailLiveActivity activity = openLive();
        openTab(activity, 1);
        ListView list = list(activity, R.id.live_pull_listview);
        TextView tip = activity.findViewById(R.id.live_tip);
        waitFor(() -> messages(list).getCount() == 10);
        assertEquals(0, list.getFirstVisiblePosition());
        // Message 14 is drawn below message 13 on screen, which puts the newest at the bottom.
        assertTrue(screenY(findText(list, "第14条留言：为大桥建设者点赞！")) > screenY(findText(list, "第13条留言：为大桥建设者点赞！")));
        assertEquals(View.GONE, tip.getVisibility());

        // Selecting the last position fetches the next page, after which position i must hold id i
        // + 1 for all 14 messages.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> messages(list).getCount() == 14);
        for (int i = 0; i < 14; i++) {
            assertEquals(i + 1, messageId(list, i));
        }

        poll();
        // After the poll, message 15 is announced by the tip. Tapping the tip brings the list back
        // to position 0, where the message is shown and the tip is hidden.
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("第15条留言：今晚就去桥上走一走", tip.getText().toString());
        tip.performClick();
        idle();
        assertEquals(0, list.getFirstVisiblePosition());
        assertNotNull(findText(list, "第15条留言：今晚就去桥上走一走"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void aTurnedScreenKeepsOnePageOfEachTabAndTheTabItShowed() throws Exception {
        // A second controller is built from the opened screen's intent so that recreate can
        // rebuild that screen as on a configuration change.
        ActivityController<DetailLiveActivity> turned = Robolectric.buildActivity(DetailLiveActivity.class, openLive().getIntent());
        openTab(start(turned), 1);
        DetailLiveActivity activity = turned.recreate().get();
        idle();
        // After recreation the pager holds three pages, one per tab, and the chat tab is still the
        // one shown.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.live_pages)).getChildCount());
        assertTrue(list(activity, R.id.live_pull_listview).isShown());
        openTab(activity, 0);
        assertTrue(list(activity, R.id.live_listview).isShown());
        assertFalse(list(activity, R.id.live_pull_listview).isShown());
    }

    @Test
    public void theRelatedTabListsTheLivesNewsFifteenAPage() throws Exception {
        DetailLiveActivity activity = openLive();
        openTab(activity, 2);
        ListView list = list(activity, R.id.newslistview);
        NewsAdapter news = (NewsAdapter) list.getAdapter();
        // The first related page holds 15 items, and scrolling to the end brings the count to 20.
        waitFor(() -> news.getCount() == 15);
        assertEquals("大桥通车相关报道第1篇", news.getItem(0).getTitle());
        list.setSelection(list.getCount() - 1);
        waitFor(() -> news.getCount() == 20);
    }
}
