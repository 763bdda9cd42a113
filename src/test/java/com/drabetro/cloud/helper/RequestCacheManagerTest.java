/*
 * Checks the app's request cache from outside. A first home start fills the cache while cms
 * answers. A second start with cms failing must still show 20 news rows in channel 0 and the 新闻
 * tab. After the cached rows are back-dated eight days, clearExpired must empty request_caches, so
 * that a failing start shows only the retry text and an empty bottom bar.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

/** The CMS client's response cache: answers kept in the DB serve the app while the server fails, for seven days. */
public class RequestCacheManagerTest extends AppTest {

    @Test
    public void cachedAnswersServeTheAppWhenTheServerFails() {
        waitForNews(startHome(), 0, 20);

        cms.setFailing(true);
        HomeBaseActivity offline = startHome();
        waitForNews(offline, 0, 20);
        assertNotNull(findText(offline.findViewById(R.id.home_bottom_bar), "新闻"));
    }

    @Test
    public void answersOlderThanSevenDaysAreCleared() {
        waitForNews(startHome(), 0, 20);
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("cloud_entities.db", 0, null);
        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, which is one day past the seven-day limit. The
        // 8L makes the whole product long arithmetic.
        long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        db.execSQL("UPDATE request_caches SET created_date = ?", new Object[]{eightDaysAgo});

        RequestCacheManager.getInstance().clearExpired();
        waitFor(() -> android.database.DatabaseUtils.queryNumEntries(db, "request_caches") == 0);

        cms.setFailing(true);
        HomeBaseActivity offline = startHome();
        assertNotNull(findText(offline.findViewById(R.id.loading_view), "加载失败，点击重试"));
        assertEquals(0, ((android.view.ViewGroup) offline.findViewById(R.id.home_bottom_bar)).getChildCount());
    }
}
