/*
 * Logs a member in, shares the first home news article from its detail screen, then checks the
 * toast, the analytics request and the points total, which is read before and after. The home
 * controller is kept so the test can pause and resume the home screen at both points.
 */
package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** Sharing an article: the platform chooser, the share, its toast, the TA event and the points. */
public class ShareHelperTest extends AppTest {

    @Test
    public void sharingAnArticleToWechatFromItsBarTracksA0022AndEarnsPoints() throws Exception {
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class);
        HomeBaseActivity home = start(controller);
        // Tab index 3 is the screen holding the user name and the points text.
        BaseFragment my = openMenu(home, 3);
        my.getView().findViewById(R.id.my_user_name).performClick();
        logIn(home, "secret1");
        // The home screen gets a pause and resume pass after login before the points text is
        // awaited.
        controller.pause().resume();
        TextView points = my.getView().findViewById(R.id.my_integral);
        waitFor(() -> points.length() > 0);
        // The text is the three-character label "积分：" followed by the number, so "积分：10" parses to
        // 10.
        int before = Integer.parseInt(points.getText().toString().substring(3));
        openMenu(home, 0);
        waitForNews(home, 0, 20);
        Activity detail = openRow(home, 0, 0);

        detail.findViewById(R.id.detail_bottom_share).performClick();
        // Item 0 of the chooser is the platform that the analytics check below expects by name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Checks both the event code and the platform name in one request body on the ta server's
        // /ta path.
        waitFor(() -> ta.received("/ta").stream().anyMatch(r -> r.body.contains("A0022") && r.body.contains("微信朋友")));
        controller.pause().resume();
        // Sharing adds 2 to the total read before the share.
        waitFor(() -> ("积分：" + (before + 2)).contentEquals(points.getText()));
    }
}
