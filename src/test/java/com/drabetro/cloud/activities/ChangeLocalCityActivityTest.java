/*
 * Starts the city chooser with a catalog id and a location in its extras, waits for its three
 * cities and checks that 襄阳 comes first. It then taps the third city and expects RESULT_OK with
 * that city's name in the cityName extra.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

/** The city screen of the local list: the located city first, the tapped one returned as cityName. */
public class ChangeLocalCityActivityTest extends AppTest {

    @Test
    public void theNearestCityComesFirstAndTheTappedOneIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeLocalCityActivity.class)
                .putExtra("strCatID", "-1").putExtra("longitue", "112.1").putExtra("latitude", "32.0");
        ChangeLocalCityActivity activity = start(Robolectric.buildActivity(ChangeLocalCityActivity.class, intent));
        ListView cities = activity.findViewById(R.id.choose_list);
        // The list fills after start rather than on it, so the test polls for the count of three
        // before reading any row.
        waitFor(() -> cities.getCount() == 3);
        assertEquals("襄阳", cities.getItemAtPosition(0));

        // Position 2 is clicked with no view and id 0, and the result must carry whatever that
        // position holds rather than a fixed name.
        cities.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(cities.getItemAtPosition(2), shadowOf(activity).getResultIntent().getStringExtra("cityName"));
    }
}
