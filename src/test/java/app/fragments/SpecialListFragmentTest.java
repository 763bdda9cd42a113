/*
 * Tests the special-topic tab of a live detail screen under templates 1 and 5. openSpecial starts
 * the home screen for the template, then DetailLiveActivity for content 110002 of app 11, and
 * clicks child 2 of live_tabs. The list holds 15 entries mixing section titles and news items.
 * Tapping a name in special_sections scrolls that section's title to the top; a title row opens
 * nothing, and a news row opens NewsDetailActivity.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.adapters.FiveSpecialAdapter;
import com.drabetro.cloud.adapters.SpecialNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

/** The special-topic page of a live's related tab: sections with their titles and items, a section name jumps to its section. */
public class SpecialListFragmentTest extends AppTest {

    /** Starts the app with {@code template}, then the live whose related tab is the special (type "1"), and opens that tab. */
    private DetailLiveActivity openSpecial(int template) {
        // Only the home start's side effects are needed here; its activity is not kept.
        startHome(template);
        NewItem live = new NewItem();
        live.setContentid("110002");
        live.setAppid(11);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailLiveActivity.class).putExtra("newItem", live);
        DetailLiveActivity activity = start(Robolectric.buildActivity(DetailLiveActivity.class, intent));
        ((ViewGroup) activity.findViewById(R.id.live_tabs)).getChildAt(2).performClick();
        // idle lets the tab click's work run before the activity is returned.
        idle();
        return activity;
    }

    private static SpecialNewsAdapter rows(ListView list) {
        return (SpecialNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void showsTheSectionsAndASectionNameJumpsToItsTitle() {
        DetailLiveActivity activity = openSpecial(1);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.newslistview)).getRefreshableView();
        // 15 entries, section titles and news together, with the 岸线整治 title at 5 and its first
        // news item at 6.
        waitFor(() -> rows(list).getCount() == 15);
        assertNotNull(findText(list, "长江大保护在行动"));
        assertNotNull(findText(list, "江滩湿地修复工程完工，候鸟栖息地扩大一倍"));
        assertEquals("岸线整治", rows(list).getItem(5).getTitle());
        assertEquals("非法码头全部清理，复绿岸线二十公里", rows(list).getItem(6).getTitle());

        findText(activity.findViewById(R.id.special_sections), "岸线整治").performClick();
        idle();
        // The jump puts adapter position 5 first on screen. List positions count the header views,
        // so the expected position is header count + 5, and the first child shown is the section
        // title itself.
        assertEquals(list.getHeaderViewsCount() + 5, list.getFirstVisiblePosition());
        assertEquals("岸线整治", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void aNewsRowOpensItsDetailAndASectionTitleOpensNothing() {
        DetailLiveActivity activity = openSpecial(1);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.newslistview)).getRefreshableView();
        waitFor(() -> rows(list).getCount() == 15);

        list.performItemClick(null, list.getHeaderViewsCount() + 5, 0);
        // Position 5 is a section title, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 6 is the first news item of that section, content 109201.
        list.performItemClick(null, list.getHeaderViewsCount() + 6, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("109201", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void theFiveTemplatePageJumpsToASectionToo() {
        DetailLiveActivity activity = openSpecial(5);
        // Template 5 uses a RecyclerView under the same id, with its rows in the ConcatAdapter's
        // second adapter.
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.newslistview)).getRefreshableView();
        FiveSpecialAdapter rows = (FiveSpecialAdapter) ((ConcatAdapter) list.getAdapter()).getAdapters().get(1);
        // getListSize counts the 15 entries, while the adapter's own positions put getHeaderCount
        // positions before them.
        waitFor(() -> rows.getListSize() == 15);
        assertEquals("绿色发展", rows.getItem(10).getTitle());

        findText(activity.findViewById(R.id.special_sections), "绿色发展").performClick();
        idle();
        // 绿色发展 at item 10 must be first visible after the jump, offset by the adapter's header
        // count.
        assertEquals(rows.getHeaderCount() + 10,
                ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
