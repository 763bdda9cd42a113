/*
 * Checks, on the home screen started with template 4, that the container's search view is visible
 * while page 0 of the channel pager is current. It stays gone on page 1, even after a drag, and
 * comes back when page 0 is current again. It is gone in the container opened from menu 4. On page
 * 0, drags in opposite directions hide it and show it again.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;

import testing.AppTest;

/** The card template's channel container: the search bar of the first menu's first page. */
public class NewsContainerFragment2Test extends AppTest {

    @Test
    public void theSearchBarShowsOnlyOnTheFirstMenusFirstPage() {
        HomeBaseActivity home = startHome(4);
        waitForNews(home, 0, 20);
        View search = home.findViewById(R.id.newsContainerSearchView);
        assertEquals(View.VISIBLE, search.getVisibility());

        channels(home).setCurrentItem(1, false);
        idle();
        assertEquals(View.GONE, search.getVisibility());
        // The same drag that brings the bar back on page 0 in the second test must not show it
        // while page 1 is current.
        drag(channels(home), 200, 600);
        assertEquals(View.GONE, search.getVisibility());

        channels(home).setCurrentItem(0, false);
        idle();
        assertEquals(View.VISIBLE, search.getVisibility());

        BaseFragment other = openMenu(home, 4);
        assertTrue(other instanceof NewsContainerFragment2);
        // The other container's search view is looked up inside that fragment's own view, because
        // the activity-wide lookup used above could return the first container's view.
        assertEquals(View.GONE, other.getView().findViewById(R.id.newsContainerSearchView).getVisibility());
    }

    @Test
    public void swipingUpSlidesTheSearchBarOutAndSwipingDownBringsItBack() {
        HomeBaseActivity home = startHome(4);
        waitForNews(home, 0, 20);
        View search = home.findViewById(R.id.newsContainerSearchView);

        drag(channels(home), 600, 200);
        assertEquals(View.GONE, search.getVisibility());
        drag(channels(home), 200, 600);
        assertEquals(View.VISIBLE, search.getVisibility());
    }
}
