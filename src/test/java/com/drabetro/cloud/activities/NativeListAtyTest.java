/*
 * Opens the native list in two ways, from the more button of the first channel's list and from
 * hall cell index 10. It checks the rows loaded, a page asked again after a failure, and that a
 * row opens the detail of its own item. Rows are read from the second adapter inside the
 * RecyclerView's ConcatAdapter.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.fragments.ServiceFragmentTest;

import testing.AppTest;

/** The native TRS list as the news list's rolling news, or a local list service, opens it. */
public class NativeListAtyTest extends AppTest {

    private static NewsListAdapter rows(NativeListAty aty) {
        // The rows sit in the second adapter of the ConcatAdapter, at index 1.
        return (NewsListAdapter) ((ConcatAdapter) ((RecyclerView) aty.findViewById(R.id.rvTrs)).getAdapter()).getAdapters().get(1);
    }

    @Test
    public void moreOnTheRollingNewsOpensTheNativeListThatPagesAndOpensRows() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        refreshView(home, 0).getRefreshableView().findViewById(R.id.iv_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        NativeListAty aty = start(Robolectric.buildActivity(NativeListAty.class, intent));
        NewsListAdapter rows = rows(aty);
        waitFor(() -> rows.getItemCount() == 20);
        assertEquals("快讯：1条公交线路调整冬季首末班时间", rows.getItem(0).getTitle());

        RecyclerView recycler = aty.findViewById(R.id.rvTrs);
        // Scrolling far past the end leaves the last row in view before the drags.
        recycler.scrollBy(0, 100000);
        cms.setFailing(true); // a page that failed is asked again
        // The first drag asks for the next page while the server fails. The second drag, after
        // recovery, must ask again, and the count goes from 20 to 25.
        drag(recycler, 900, 100);
        cms.setFailing(false);
        drag(recycler, 900, 100);
        waitFor(() -> rows.getItemCount() == 25);

        recycler.scrollToPosition(0);
        idle();
        // Scrolling to the top and idling lays out row 0, so its view holder exists to click.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(rows.getItem(0).getTitle(), ((NewItem) detail.getSerializableExtra("newItem")).getTitle());
    }

    @Test
    public void aLocalListServiceOpensTheNativeListOfItsListType() {
        HomeBaseActivity home = startHome();
        List<View> cells = ServiceFragmentTest.hallServices(home);
        cells.get(10).performClick();
        NativeListAty aty = start(Robolectric.buildActivity(NativeListAty.class, shadowOf(home).getNextStartedActivity()));
        NewsListAdapter rows = rows(aty);
        waitFor(() -> rows.getItemCount() == 3);
        assertEquals("本地资讯：第1条", rows.getItem(0).getTitle());
    }
}
