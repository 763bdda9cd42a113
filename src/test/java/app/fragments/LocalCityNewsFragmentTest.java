/*
 * Covers the local-city channel, page 4 of menu 4, after fine-location permission is granted. A
 * simulated GPS fix loads the located city's 20 rows and the weather header. Choosing a city on
 * ChangeLocalCityActivity reloads the list for that city. Destroying the home before any fix must
 * remove one location listener. Vertical drags hide and show the header.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

/** The local-city list: the phone's location, the city screen, the weather header. */
public class LocalCityNewsFragmentTest extends AppTest {

    private static ListView list(BaseFragment page) {
        // Unwraps the pull-to-refresh wrapper to reach the real ListView.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.newslistview)).getRefreshableView();
    }

    private static NewsAdapter rows(BaseFragment page) {
        // A ListView with header views wraps its adapter in HeaderViewListAdapter, so the
        // NewsAdapter holding the rows is taken from inside it.
        return (NewsAdapter) ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theListIsTheLocatedCitysThenTheCityChosenOnTheCityScreen() {
        // Without this grant the page would have no location to ask for, so no fix could arrive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeBaseActivity home = startHome();
        BaseFragment page = showChannel(openMenu(home, 4), 4);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(111.3);
        fix.setLatitude(30.7);
        // The fix at longitude 111.3, latitude 30.7 goes through the shadow LocationManager; the
        // page answers with rows titled 宜昌 and the weather 多云.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> rows(page).getCount() == 20);
        assertEquals("宜昌：第1批便民服务点启用", rows(page).getItem(0).getTitle());
        assertEquals("多云", ((TextView) page.getView().findViewById(R.id.weather_icon)).getText().toString());

        page.getView().findViewById(R.id.city_switch_layout).performClick();
        // The city screen is started for a result, so both its intent and the request are kept to
        // deliver the answer later.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        ChangeLocalCityActivity cities = start(Robolectric.buildActivity(ChangeLocalCityActivity.class, request));
        ListView cityList = cities.findViewById(R.id.choose_list);
        // The test waits for the three cities, then picks position 1.
        waitFor(() -> cityList.getCount() == 3);
        cityList.performItemClick(null, 1, 0);
        // Robolectric does not carry a result between separately built activities, so the picker's
        // code and intent are handed back to the home by hand.
        shadowOf(home).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The reload is asynchronous; the test waits for the first row to become 襄阳's and then
        // checks the city button.
        waitFor(() -> rows(page).getItem(0).getTitle().equals("襄阳：第1批便民服务点启用"));
        assertEquals("襄阳", ((TextView) page.getView().findViewById(R.id.btn_city)).getText().toString());
    }

    @Test
    public void aPageClosedBeforeItsFirstFixStopsAskingForFixes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A controller is kept so the home can be paused, stopped and destroyed below.
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class).setup();
        idle();
        showChannel(openMenu(controller.get(), 4), 4);
        LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        // Counts the listeners while the page is still waiting for its first fix.
        int asking = shadowOf(manager).getLocationUpdateListeners().size();

        // Destroying the home must remove exactly one listener, the page's own; the remaining one
        // is expected.
        controller.pause().stop().destroy();
        // the app's own LocationUtils keeps asking
        assertEquals(asking - 1, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void swipingUpHidesTheWeatherHeaderAndSwipingDownShowsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeBaseActivity home = startHome();
        BaseFragment page = showChannel(openMenu(home, 4), 4);
        View header = page.getView().findViewById(R.id.location_layout);

        // A drag from y 400 to y 100 moves the finger up, which hides the location header; the
        // reverse drag shows it again.
        drag(list(page), 400, 100);
        assertEquals(View.GONE, header.getVisibility());
        drag(list(page), 100, 400);
        assertEquals(View.VISIBLE, header.getVisibility());
    }
}
