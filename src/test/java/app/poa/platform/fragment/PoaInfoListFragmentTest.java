/*
 * Opens channel 11 of home menu 4, the political accounts' info list, and reads its rows from the
 * second adapter inside the RecyclerView's ConcatAdapter. showInfo stores the list in a field for
 * rows to read, then waits for a first load of 20 rows. One test opens a row's article, and the
 * other checks that paging recovers after a failed load.
 */
package app.poa.platform.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import testing.AppTest;

/** The political accounts' info list, channel 问政号 of menu 精选. */
public class PoaInfoListFragmentTest extends AppTest {

    /**
     * Set by showInfo and read by rows, so showInfo must run before any row count.
     */
    private RecyclerViewWithHeaderFooter list;

    private BaseFragment showInfo(HomeBaseActivity home) {
        BaseFragment page = showChannel(openMenu(home, 4), 11);
        list = ((PullToRefreshRecyclerView) page.getView().findViewById(R.id.newslistview)).getRefreshableView();
        waitFor(() -> rows() == 20);
        return page;
    }

    private int rows() {
        // Adapter 1 of the concat holds the info rows, so the other adapters' items are not
        // counted.
        return ((ConcatAdapter) list.getAdapter()).getAdapters().get(1).getItemCount();
    }

    @Test
    public void theChannelShowsTheInfoWithItsSlidesAndARowOpensItsArticle() {
        HomeBaseActivity home = startHome();
        BaseFragment page = showInfo(home);
        assertEquals(PoaInfoListFragment.class, page.getClass());
        assertEquals("问政号：第1期部门回应汇总", ((TextView) page.getView().findViewById(R.id.slide_title)).getText().toString());

        // Adapter positions include the header views, so the header count plus one is the second
        // info row; its article id is 514002.
        list.findViewHolderForAdapterPosition(list.getHeaderCount() + 1).itemView.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("514002", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void aFailedLoadCompletesThePullSoTheNextScrollLoadsAgain() {
        showInfo(startHome());
        cms.setFailing(true);
        // The large scroll reaches the end of the list and starts a next-page load, which fails
        // while cms is failing.
        list.scrollBy(0, 100000);
        idle();
        cms.setFailing(false);
        // Scrolling up and then down again starts the load once more. It can fire only if the
        // failed load ended the pull, and it brings the list from 20 to 25 rows.
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        waitFor(() -> rows() == 25);
    }
}
