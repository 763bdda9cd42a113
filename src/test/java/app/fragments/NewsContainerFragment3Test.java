/*
 * Tests, on the home screen started with template 5, the NewsContainerFragment3 opened from menu 4
 * and the ThreeColumnNewsContainerFragment at page 0 of its pager. threeColumnPage waits until
 * that page has a view whose inner pager holds two pages, then returns it. One test drags the
 * outer pager to hide and show the page's header. The other renders the whole window into a bitmap
 * and compares colour above the page with colour inside it.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import testing.AppTest;

/** The five template's channel container and its three-column page. */
public class NewsContainerFragment3Test extends AppTest {

    /** The three-column page of the five-template menu 精选, once its first list has loaded. */
    private static ThreeColumnNewsContainerFragment threeColumnPage(NewsContainerFragment3 menu) {
        ViewPager pager = menu.getView().findViewById(R.id.card_news_container_slideViewPager);
        BaseFragment page = ((ChannelPagerAdapter) pager.getAdapter()).getFragment(0);
        // The page nests a pager with the same id as the menu's pager, so it is looked up inside
        // the page's own view. The lambda tests getView first and reruns until the view exists, so
        // a null view is never dereferenced.
        waitFor(() -> page.getView() != null && ((ViewPager) page.getView()
                .findViewById(R.id.card_news_container_slideViewPager)).getAdapter().getCount() == 2);
        idle();
        return (ThreeColumnNewsContainerFragment) page;
    }

    @Test
    public void theThreeColumnPagesChannelBarHidesOnSwipesUpAndShowsOnSwipesDown() {
        HomeBaseActivity home = startHome(5);
        NewsContainerFragment3 menu = (NewsContainerFragment3) openMenu(home, 4);
        ThreeColumnNewsContainerFragment page = threeColumnPage(menu);
        View bar = page.getView().findViewById(R.id.newscontainer_header);
        View outerPager = menu.getView().findViewById(R.id.card_news_container_slideViewPager);

        drag(outerPager, 400, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // A short drag of 20 in the opposite direction leaves the header hidden; the 300 drag
        // below is what shows it again.
        drag(outerPager, 100, 120);
        assertEquals(View.GONE, bar.getVisibility());
        drag(outerPager, 100, 400);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThreeColumnPageInBlackModeDrawsGrey() {
        HomeBaseActivity home = startHome(5);
        NewsContainerFragment3 menu = (NewsContainerFragment3) openMenu(home, 4);
        View page = threeColumnPage(menu).getView();

        View root = home.getWindow().getDecorView();
        // Under the NATIVE graphics mode, draw writes real pixels. The bitmap covers the whole
        // decor view, so both the strip above the page and the page itself can be counted.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // The band from the window top down to the page's top edge holds the menu's channel bar.
        // It must contain colour, so that the zero count below means the page is grey rather than
        // that nothing was drawn.
        assertTrue("the menu's own channel bar is in colour", colouredPixels(bitmap, 0, 0, root.getWidth(), at[1]) > 0);
        assertEquals(0, colouredPixels(bitmap, at[0], at[1], page.getWidth(), page.getHeight()));
    }

    private static int colouredPixels(Bitmap bitmap, int left, int top, int width, int height) {
        int count = 0;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as coloured when red and blue differ by more than 40. Grey
                // (120,120,120) gives 0 and is not counted, while red (200,30,30) gives 170 and
                // is. Green is not compared, so a colour whose red and blue are equal is not
                // counted.
                if (Math.abs(Color.red(pixel) - Color.blue(pixel)) > 40) {
                    count++;
                }
            }
        }
        return count;
    }
}
