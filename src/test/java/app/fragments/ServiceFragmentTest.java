/*
 * Tests the hall opened as menu 1. hallServices waits until pull_list's adapter wraps data, builds
 * each row's view through the adapter, and collects the cells of each row's ServiceListView into
 * one list, recommended first.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.ServiceListView;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/** The service hall, home menu 2: the recommended services above the categories of services. */
public class ServiceFragmentTest extends AppTest {

    /** Opens the hall and waits for its data; answers the service cells: the recommended ones, then each category's. */
    public static List<View> hallServices(HomeBaseActivity home) {
        BaseFragment hall = openMenu(home, 1);
        ListView list = ((PullToRefreshListView) hall.getView().findViewById(R.id.pull_list)).getRefreshableView();
        // The list view wraps its adapter in a HeaderViewListAdapter, and a non-null wrapped
        // adapter is what signals that the data has arrived.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        List<View> cells = new ArrayList<>();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Rows are built straight from the adapter with no recycled view, so every row's cells
            // are read, even for rows not laid out on screen.
            View view = list.getAdapter().getView(row, null, list);
            // A row is either the ServiceListView itself, or a group that holds it as its second
            // child.
            ServiceListView services = view instanceof ServiceListView ? (ServiceListView) view
                    : (ServiceListView) ((ViewGroup) view).getChildAt(1);
            // The cells are the children of the ServiceListView's first child.
            ViewGroup strip = (ViewGroup) services.getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                cells.add(strip.getChildAt(i));
            }
        }
        return cells;
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.service_name)).getText().toString();
    }

    @Test
    public void theHallShowsItsRecommendedServicesAndCategories() {
        HomeBaseActivity home = startHome();
        List<View> cells = hallServices(home);
        // 11 cells: the recommended services starting with 社保查询 at 0, then each category's
        // services, with 听广播 at 4 and 办事指南 at 9.
        assertEquals(11, cells.size());
        assertEquals("社保查询", name(cells.get(0)));
        assertEquals("听广播", name(cells.get(4)));
        assertEquals("办事指南", name(cells.get(9)));
    }
}
