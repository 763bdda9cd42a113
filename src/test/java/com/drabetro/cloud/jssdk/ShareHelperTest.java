package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.drabetro.cloud.activities.HomeBaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

/** Sharing an article (C5): the platform chooser, the share, its toast, the TA event and the points. */
public class ShareHelperTest extends AppTest {

    @Test
    public void choosingWechatInTheChooserSharesThereTracksA0022AndEarnsPoints() {
        HomeBaseActivity home = startHome();

        new ShareHelper(home).shareByType(0, "https://example.com/a/1", "", "地铁1号线站点周边公交接驳方案公布", "摘要", "101001", 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ta.received("/ta").stream().anyMatch(r -> r.body.contains("A0022") && r.body.contains("微信朋友")));
        assertEquals(1, cms.requests("member/integral"));
    }
}
