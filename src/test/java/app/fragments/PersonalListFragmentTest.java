/*
 * Tests the personal channel at page 2 of menu 4 under the default template and templates 4 and 5.
 * Its grid shows seven services and a 更多 cell, the first service opens its H5 page, and a service
 * chosen in PersonalMoreActivity is added to the grid. personalPage makes the page current and
 * returns its fragment; services waits until a PersonalServiceView with children is found in the
 * page; name reads a cell's label.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.PersonalServiceView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

/** The personal page: its services, recommended first, 8 x number - 1 shown, the rest behind "more". */
public class PersonalListFragmentTest extends AppTest {

    /** The personal channel: page 1 (定制) of the menu 精选. */
    static BaseFragment personalPage(HomeBaseActivity home) {
        ViewPager pager = openMenu(home, 4).getView().findViewById(R.id.card_news_container_slideViewPager);
        // Page 2 is made current without animation before getFragment(2) is read, so that its
        // fragment has been created.
        pager.setCurrentItem(2, false);
        idle();
        return ((ChannelPagerAdapter) pager.getAdapter()).getFragment(2);
    }

    /** The page's service grid once it has loaded. */
    static PersonalServiceView services(BaseFragment page) {
        // A one-element array lets the lambda keep the grid it finds, because a lambda can only
        // capture effectively final locals. The search reruns on each poll since the grid may
        // appear after the page's view exists.
        PersonalServiceView[] grid = new PersonalServiceView[1];
        waitFor(() -> page.getView() != null && (grid[0] = find(page.getView())) != null && grid[0].getChildCount() > 0);
        return grid[0];
    }

    /**
     * Depth-first search: first the view itself, then each child in order, returning the first
     * grid found or null. For a view that is not a group, the loop ends at once.
     */
    private static PersonalServiceView find(View view) {
        if (view instanceof PersonalServiceView) {
            return (PersonalServiceView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PersonalServiceView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(PersonalServiceView grid, int cell) {
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.personal_service_name)).getText().toString();
    }

    @Test
    public void sevenServicesShowThenMoreWhoseChangesComeBack() {
        HomeBaseActivity home = startHome();
        BaseFragment page = personalPage(home);
        assertEquals(PersonalListFragment2.class, page.getClass());
        PersonalServiceView grid = services(page);
        // 8 cells: 7 services, then 更多 at cell 7.
        assertEquals(8, grid.getChildCount());
        assertEquals("社保查询", name(grid, 0));
        assertEquals("水费", name(grid, 3));
        assertEquals("公交卡", name(grid, 6));
        assertEquals("更多", name(grid, 7));
        grid.getChildAt(0).performClick();
        assertEquals(cms.baseUrl() + "h5/shebao.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        grid.getChildAt(7).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The started intent is replayed to build the more screen, which must list 天气 and 医院挂号.
        PersonalMoreActivity more = start(Robolectric.buildActivity(PersonalMoreActivity.class, intent));
        // findText returns the label, so its parent is the row that gets clicked.
        View weather = (View) findText(more.getWindow().getDecorView(), "天气").getParent();
        assertNotNull(findText(more.getWindow().getDecorView(), "医院挂号"));

        weather.performClick();
        idle();
        // Choosing 天气 grows the grid from 8 to 9 cells and puts 天气 at cell 7, where 更多 was.
        assertEquals(9, grid.getChildCount());
        assertEquals("天气", name(grid, 7));
    }

    @Test
    public void theFiveAndCardFormsShowTheServicesToo() {
        // The five and card templates use other fragment classes at page 2 but show the same grid,
        // with 公交卡 at cell 6 and 更多 at cell 7.
        BaseFragment five = personalPage(startHome(5));
        assertEquals(FivePersonalFragment.class, five.getClass());
        assertEquals("公交卡", name(services(five), 6));
        assertEquals("更多", name(services(five), 7));

        BaseFragment card = personalPage(startHome(4));
        assertEquals(CardListFragment.class, card.getClass());
        assertEquals("公交卡", name(services(card), 6));
        assertEquals("更多", name(services(card), 7));
    }
}
