/*
 * Drives the matrix channel, page 10 of home menu 4; the page counts as ready once the first list
 * item WEIBO appears. The cms server's setRalroFen switches which of the two lists the
 * configuration enables, and the @After method turns both back on so that one test's setting does
 * not carry into the next. The tests cover switching tabs, the name screen with its keyword
 * search, the five template's single-list pager and the end of paging.
 */
package app.ralrofen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;

import testing.AppTest;

/** The WeChat/Weibo matrix and its lists. */
public class RalroFenBaseFragmentTest extends AppTest {
    /**
     * Title of the default list's first item, used as the sign that the page has loaded.
     */
    private static final String WEIBO = "城市发布的第1条微博";

    /** The 矩阵 channel, page 10 of the menu 精选, once its Weibo list shows. */
    private static BaseFragment matrix(HomeBaseActivity home) {
        BaseFragment page = showChannel(openMenu(home, 4), 10);
        waitFor(() -> page.getView() != null && findText(page.getView(), WEIBO) != null);
        return page;
    }

    private static int rows(ListView list) {
        // Subtracts the header and footer views so that only item rows are counted.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @After
    public void bothListsAgain() {
        // Both lists enabled is the state the other tests expect.
        cms.setRalroFen(1, 1);
    }

    @Test
    public void theMatrixSwitchesToWeChatAndItsRightIconOpensTheNameScreen() {
        HomeBaseActivity home = startHome();
        BaseFragment page = matrix(home);
        assertEquals(RalroFenBaseFragment.class, page.getClass());

        // Switching tabs loads the other list, whose first article title is awaited before the
        // right icon is tapped.
        findText(page.getView(), "微信").performClick();
        waitFor(() -> findText(page.getView(), "城市发布：第1篇文章") != null);
        page.getView().findViewById(R.id.ralrofen_title_right).performClick();
        Intent names = shadowOf(home).getNextStartedActivity();
        assertEquals(WeiBoNameActivity.class.getName(), names.getComponent().getClassName());
        // The name screen receives type 1 for the tab now selected.
        assertEquals(1, names.getIntExtra("type", -1));
    }

    @Test
    public void theFiveTemplateShowsOnlyTheListTheConfigurationEnables() {
        // Disables the second list. The five template then shows a one-page pager with only the
        // first list's tab.
        cms.setRalroFen(1, 0);
        BaseFragment page = matrix(startHome(5));
        assertEquals(FiveRalroFenFragment.class, page.getClass());
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.ralrofen_vp)).getAdapter().getCount());
        assertNotNull(findText(page.getView(), "微博"));
        assertNull(findText(page.getView(), "微信"));
    }

    @Test
    public void theNameScreenShowsOnlyTheNamedAccountsItems() throws ClassNotFoundException {
        HomeBaseActivity home = startHome();
        matrix(home).getView().findViewById(R.id.ralrofen_title_right).performClick();
        WeiBoNameActivity names = startNext(home);
        View screen = names.getWindow().getDecorView();
        waitFor(() -> findText(screen, WEIBO) != null);

        EditText keyword = names.findViewById(R.id.weibo_name_keyword);
        keyword.setText("城市交通");
        // The search action filters the list by the typed account name. The first account's item
        // disappears and the second account's item appears.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> findText(screen, WEIBO) == null);
        assertNotNull(findText(screen, "城市交通的第2条微博"));
    }

    @Test
    public void theEndMessageStopsThePaging() {
        ListView list = ((PullToRefreshListView) matrix(startHome()).getView().findViewById(R.id.lv_weibo))
                .getRefreshableView();
        // Selecting the last item asks for the next page, and waiting for 20 rows confirms that
        // page arrived.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> rows(list) == 20);
        // Reaching the end again loads the page that carries the end message. The request count is
        // read only after that page has been handled.
        list.setSelection(list.getCount() - 1);
        idle();
        int requests = cms.requests("ralrofen/weibo");

        list.setSelection(0);
        idle();
        list.setSelection(list.getCount() - 1);
        idle();
        // Going back to the top and then to the end again sends no request and adds no rows.
        assertEquals(requests, cms.requests("ralrofen/weibo"));
        assertEquals(20, rows(list));
    }
}
