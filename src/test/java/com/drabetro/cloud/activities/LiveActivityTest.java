/*
 * Reaches the live list through the seventh cell of the home's service hall. It checks that a row
 * opens the live detail with that row's content id, that a pull to refresh shows page 1 in place
 * of the old rows, and that a failed load-more does not block the next one. Requests to live/list
 * are counted on the cms server, and its failing switch makes requests fail.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.fragments.ServiceFragmentTest;
import testing.AppTest;

/** The live list, opened by the hall's live-menu service (local 11). */
public class LiveActivityTest extends AppTest {

    /** Taps the hall's 直播 service and starts the live list it opens, showing its first page. */
    private LiveActivity openLiveList() {
        HomeBaseActivity home = startHome();
        List<View> cells = ServiceFragmentTest.hallServices(home);
        // Cell index 6 is the seventh hall service, and its tap only records the intent that the
        // next line starts.
        cells.get(6).performClick();
        LiveActivity live = start(Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()));
        // 20 rows is the first page.
        waitFor(() -> rows(live).getItemCount() == 20);
        return live;
    }

    private static RongMeiAdapter rows(LiveActivity live) {
        return (RongMeiAdapter) ((RecyclerView) live.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void theLiveMenuServiceOpensTheLiveListWhoseRowOpensTheLive() {
        LiveActivity live = openLiveList();
        RecyclerView list = live.findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(live).getNextStartedActivity();
        assertEquals(DetailLiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("110001", ((NewItem) intent.getSerializableExtra("newItem")).getContentid());
    }

    /** Pulling to refresh shows page 1 again instead of adding it to the old rows. */
    @Test
    public void aRefreshDoesNotRepeatRows() {
        LiveActivity live = openLiveList();
        int requests = cms.requests("live/list");
        ((SmartRefreshLayout) live.findViewById(R.id.smart_refresh_layout)).autoRefresh();
        idle();
        // Exactly one more live/list request is sent, and the list still holds 20 rows rather than
        // 40.
        assertEquals(requests + 1, cms.requests("live/list"));
        assertEquals(20, rows(live).getItemCount());
    }

    @Test
    public void aFailedLoadMoreDoesNotStopTheNextOne() {
        LiveActivity live = openLiveList();
        SmartRefreshLayout refresh = live.findViewById(R.id.smart_refresh_layout);
        // The first load-more is sent while the server fails and the second after it recovers, and
        // a count of 25 shows the second one added its page.
        cms.setFailing(true);
        refresh.autoLoadMore();
        idle();
        cms.setFailing(false);
        refresh.autoLoadMore();
        waitFor(() -> rows(live).getItemCount() == 25);
    }
}
