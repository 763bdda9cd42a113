/*
 * Drives SplashActivity under Robolectric with two cms configurations. With adverts on, the test
 * waits until the skip control is visible and checks that the advert image has a drawable. It then
 * follows the banner to items 1 and 2 while the activity stays alive, and expects it to finish and
 * start HomeBaseActivity. With adverts off, the activity must already be finishing right after
 * start, must have launched home, and must have no advert image view.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.wondertek.cj_yun.R;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

/** The launcher's splash: it shows the configuration's adverts, then goes on to the home screen. */
public class SplashActivityTest extends AppTest {

    @Test
    public void splashShowsEachOfTheThreeAdvertsThenGoesHome() {
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
        BannerViewPager<?> adverts = splash.findViewById(R.id.splash_banner);
        waitFor(() -> splash.findViewById(R.id.splash_skip).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_ad)).getDrawable());
        // Item 0 is current once the skip control shows, so the loop waits only for items 1 and 2.
        // Checking isFinishing after each switch tells "shows every advert" apart from leaving
        // early.
        for (int advert = 1; advert < 3; advert++) {
            int shown = advert;
            waitFor(() -> adverts.getCurrentItem() == shown);
            assertFalse(splash.isFinishing());
        }

        waitFor(splash::isFinishing);
        assertEquals(HomeBaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutAdvertsGoesHomeAtOnce() {
        cms.setAdverts(false);
        SplashActivity splash = start(Robolectric.buildActivity(SplashActivity.class));
        assertTrue(splash.isFinishing());
        assertEquals(HomeBaseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(((ImageView) splash.findViewById(R.id.iv_splash_ad)));
    }
}
