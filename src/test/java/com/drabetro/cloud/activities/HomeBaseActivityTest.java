/*
 * Starts the home activity against the test servers and checks its bottom menus, the news menu's
 * channels and first rows, and recreation. It also checks the click tracking sent on a swipe, the
 * channel editor, and how channels already stored in the database are merged with the server's
 * list. Helpers read channel names in pager order from the pager adapter. Stored channel ids are
 * read from the menuchilds rows whose parentid is 1.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import db.orm.sqlite.manager.EntityDao;
import db.orm.sqlite.manager.EntityDbManager;
import testing.AppTest;

/** The launcher: menus, the channels of the news menu, the channel editor and the channels kept in the DB. */
public class HomeBaseActivityTest extends AppTest {

    private static List<String> channelNames(HomeBaseActivity home) {
        List<String> names = new ArrayList<>();
        // Names keep the adapter's order, so comparing with List.of checks order as well as
        // content.
        for (MenuChildEntity menu : ((ChannelPagerAdapter) channels(home).getAdapter()).getMenuList()) {
            names.add(menu.getName());
        }
        return names;
    }

    private static List<Integer> storedChannels(Context context) {
        List<Integer> ids = new ArrayList<>();
        // The parentid 1 filter matches the rows the last test inserts, and a null query result is
        // read as an empty list.
        List<MenuChildEntity> rows = EntityDbManager.with(context).queryList(new EntityDao<>(context),
                MenuChildEntity.class, "menuchilds", " where parentid = ?", new String[]{"1"});
        for (MenuChildEntity row : rows == null ? new ArrayList<MenuChildEntity>() : rows) {
            ids.add(row.getMenuid());
        }
        return ids;
    }

    @Test
    public void startShowsTheMenusAndTheFirstChannelsNews() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);

        ViewGroup bottomBar = home.findViewById(R.id.home_bottom_bar);
        for (String menu : new String[]{"新闻", "服务", "直播", "我的"}) {
            assertNotNull(menu, findText(bottomBar, menu));
        }
        assertEquals(List.of("要闻", "本地", "视频"), channelNames(home));
        assertEquals("地铁1号线站点周边公交接驳方案公布", news(home, 0).getItem(0).getTitle());
    }

    @Test
    public void aTurnedScreenShowsOneMenuPage() {
        ActivityController<HomeBaseActivity> turned = Robolectric.buildActivity(HomeBaseActivity.class);
        // The first instance shows its news before recreate, so the rebuilt one starts from a
        // loaded screen and must hold a single page in its content view.
        waitForNews(start(turned), 0, 20);
        HomeBaseActivity home = turned.recreate().get();
        idle();
        waitForNews(home, 0, 20);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.home_content)).getChildCount());
    }

    @Test
    public void swipingToAnotherChannelLoadsItsListAndTracksTheClick() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);

        channels(home).setCurrentItem(1);
        waitForNews(home, 1, 6);
        // The swipe to index 1 must send a /ta request whose body has CM0001 and the channel name
        // 本地, and the wait polls the ta server's received requests until one matches.
        waitFor(() -> ta.received("/ta").stream().anyMatch(r -> r.body.contains("CM0001") && r.body.contains("本地")));
    }

    @Test
    public void channelEditorRemovesAChannelForThisAndLaterStarts() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);

        home.findViewById(R.id.mfragedragview_layout).performClick();
        // Tapping the drag area only records the editor's intent, and the test starts
        // IndicatorSelectAty itself from that intent.
        Intent editorIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(IndicatorSelectAty.class.getName(), editorIntent.getComponent().getClassName());
        IndicatorSelectAty editor = start(Robolectric.buildActivity(IndicatorSelectAty.class, editorIntent));
        ((ViewGroup) editor.findViewById(R.id.indicator_my)).getChildAt(1).findViewById(R.id.indicator_remove).performClick();
        // Idling lets the removal of the second channel, 本地, reach the home's pager.
        idle();
        assertEquals(List.of("要闻", "视频"), channelNames(home));

        // A fresh start shows the same two channels, so the removal is kept for later starts.
        HomeBaseActivity again = startHome();
        waitForNews(again, 0, 20);
        assertEquals(List.of("要闻", "视频"), channelNames(again));
    }

    @Test
    public void storedChannelsKeepTheirOrderAndDropWhatTheServerNoLongerHas() {
        Context context = RuntimeEnvironment.getApplication();
        // The key and the three rows below are in place before startHome, so the home reads them
        // on its start.
        XmlUtils.getInstance(context).saveKey("last_version1", 1);
        EntityDao<MenuChildEntity> dao = new EntityDao<>(context);
        // Ids 103, 999 and 101 are stored in that order. The home then shows 视频 and 要闻 for 103 and
        // 101, and the stored rows drop 999.
        for (int id : new int[]{103, 999, 101}) {
            MenuChildEntity row = new MenuChildEntity();
            row.setMenuid(id);
            row.setParentid(1);
            EntityDbManager.with(context).insert(dao, row);
        }

        HomeBaseActivity home = startHome();
        waitFor(() -> channelNames(home).size() == 2);
        assertEquals(List.of("视频", "要闻"), channelNames(home));
        assertEquals(List.of(103, 101), storedChannels(context));
    }
}
