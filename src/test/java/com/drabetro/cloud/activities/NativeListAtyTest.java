package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

/** The native TRS list (B9) as the news list's rolling news opens it. */
public class NativeListAtyTest extends AppTest {

    @Test
    public void moreOnTheRollingNewsOpensTheNativeListThatPagesAndOpensRows() {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        refreshView(home, 0).getRefreshableView().findViewById(R.id.iv_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        NativeListAty aty = start(Robolectric.buildActivity(NativeListAty.class, intent));
        NewsListAdapter rows = (NewsListAdapter) ((ConcatAdapter) ((RecyclerView) aty.findViewById(R.id.rvTrs))
                .getAdapter()).getAdapters().get(1);
        waitFor(() -> rows.getItemCount() == 20);
        assertEquals("快讯：1条公交线路调整冬季首末班时间", rows.getItem(0).getTitle());

        RecyclerView recycler = aty.findViewById(R.id.rvTrs);
        recycler.scrollBy(0, 100000);
        drag(recycler, 900, 100);
        waitFor(() -> rows.getItemCount() == 25);

        recycler.scrollToPosition(0);
        idle();
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(aty).getNextStartedActivity();
        assertEquals(rows.getItem(0).getTitle(), ((NewItem) detail.getSerializableExtra("newItem")).getTitle());
    }
}
