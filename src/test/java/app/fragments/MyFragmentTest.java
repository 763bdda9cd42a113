/*
 * Runs the home's My page, menu 3, through its main paths: login with profile and integral, logout
 * and account cancellation, cache cleaning and the wifi-only image switch. It also checks the
 * screens its entries start. Logging in goes through the shared logIn helper. Started activities
 * are read from the shadow of the home.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import testing.AppTest;

/** The My page, home menu 4 我的: login state, integral, logout, cache, wifi-only images and its entries. */
public class MyFragmentTest extends AppTest {

    /**
     * Reads the visible text of a TextView on the My page.
     */
    private static String text(BaseFragment my, int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    /**
     * Taps the view and returns the intent it started.
     */
    private static Intent click(HomeBaseActivity home, BaseFragment my, int id) {
        my.getView().findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the name and logs in on the login screen it opens. */
    private void logInFromMy(HomeBaseActivity home, BaseFragment my) throws Exception {
        my.getView().findViewById(R.id.my_user_name).performClick();
        logIn(home, "secret1");
    }

    @Test
    public void logsInAndShowsTheProfileAndIntegral() throws Exception {
        // The controller is kept so the home can be paused during the login and resumed after it.
        ActivityController<HomeBaseActivity> controller = Robolectric.buildActivity(HomeBaseActivity.class);
        HomeBaseActivity home = start(controller);
        BaseFragment my = openMenu(home, 3);
        assertEquals("点击登录", text(my, R.id.my_user_name));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.my_about_layout).getVisibility());

        // Pausing the home during the login and resuming it after means the page shows the member
        // only if it refreshes on resume.
        controller.pause();
        logInFromMy(home, my);
        controller.resume();
        // The integral comes from a separate request; the test waits for "积分：" followed by digits.
        waitFor(() -> text(my, R.id.my_integral).matches("积分：\\d+"));
        assertEquals("云友1001", text(my, R.id.my_user_name));
        // Each of these rows must be present once logged in.
        for (String row : new String[]{"我的收藏", "积分商城", "抽奖", "设置", "注销账号"}) {
            assertNotNull(row, findText(my.getView(), row));
        }
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.my_verified).getVisibility());
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.my_logout).getVisibility());
    }

    @Test
    public void logoutClearsTheAccountAndTheAnalyticsForgetTheMember() throws Exception {
        HomeBaseActivity home = startHome();
        BaseFragment my = openMenu(home, 3);
        logInFromMy(home, my);

        my.getView().findViewById(R.id.my_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !AccountUtils.isLogin(home));
        assertEquals("点击登录", text(my, R.id.my_user_name));
        assertEquals(View.GONE, my.getView().findViewById(R.id.my_logout).getVisibility());

        // Drops older analytics, so only requests sent after the logout are checked.
        ta.clear();
        openMenu(home, 0);
        waitFor(() -> ta.received("/ta").stream().anyMatch(r -> r.body.contains("\"se_csn\":\"新闻\"")));
        // Events of the 新闻 menu must still be sent, but none of them may carry a uid.
        assertFalse(ta.received("/ta").stream().anyMatch(r -> r.body.contains("\"se_csn\":\"新闻\"") && r.body.contains("\"uid\"")));
    }

    @Test
    public void cancellingTheAccountClearsIt() throws Exception {
        HomeBaseActivity home = startHome();
        BaseFragment my = openMenu(home, 3);
        logInFromMy(home, my);

        my.getView().findViewById(R.id.my_cancellation_layout).performClick();
        // The cancellation entry opens a notice screen; its 注销账号 button logs the member out and
        // the page shows 点击登录 again.
        UserAgreementPrivacyActivity notice = startNext(home);
        assertNotNull(findText(notice.getWindow().getDecorView(), "注销后，账号的资料、积分、收藏与评论都将删除，且不能恢复。"));
        findText(notice.getWindow().getDecorView(), "注销账号").performClick();
        assertFalse(AccountUtils.isLogin(home));
        assertEquals("点击登录", text(my, R.id.my_user_name));
    }

    @Test
    public void clearsTheCacheAndLoadsImagesOnlyOnWifiWhenSwitchedOn() throws Exception {
        HomeBaseActivity home = startHome();
        File junk = new File(home.getCacheDir(), "junk");
        File image = new File(home.getFilesDir(), "image.png");
        // 4096 bytes of junk in the cache dir make the shown cache size non-zero before cleaning.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseFragment my = openMenu(home, 3);
        assertFalse("0.0KB".equals(text(my, R.id.my_cleancache_size)));
        my.getView().findViewById(R.id.my_cleancache_layout).performClick();
        // Cleaning runs in the background; the size must reach 0.0KB and the junk file be gone.
        waitFor(() -> "0.0KB".equals(text(my, R.id.my_cleancache_size)));
        assertFalse(junk.exists());

        // the phone is on the mobile network
        assertNotNull(ImageLoader.getInstance().loadImageSync("file://" + image));
        // Switching it on stores true under "isloadimage" and sets the static flag, after which
        // the same image load returns null.
        my.getView().findViewById(R.id.my_wifi_slideswitch).performClick();
        assertTrue(XmlUtils.getInstance(home).getKeyBooleanValue("isloadimage", false));
        assertTrue(CmsCloudApplication.isOnlyWifiLoadImage);
        assertNull(ImageLoader.getInstance().loadImageSync("file://" + image));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HomeBaseActivity home = startHome();
        BaseFragment my = openMenu(home, 3);
        assertEquals(AboutActivity.class.getName(), click(home, my, R.id.my_about_layout).getComponent().getClassName());
        Intent lottery = click(home, my, R.id.my_prize_draw_layout);
        // The lottery opens LinkActivity with the server's lottery URL for siteid 10053.
        assertEquals(cms.baseUrl() + "wap/app/lottery/index?siteid=10053", lottery.getStringExtra("url"));
        assertEquals(LinkActivity.class.getName(), lottery.getComponent().getClassName());

        // logged out, my comments asks for a login and opens after it
        my.getView().findViewById(R.id.my_comment_layout).performClick();
        // The login started by the comment entry is completed here; MyCommentListActivity must
        // start right after it.
        logIn(home, "secret1");
        assertEquals(MyCommentListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EditAccountActivity.class.getName(), click(home, my, R.id.my_user_icon).getComponent().getClassName());
        assertEquals(FeedBackHomeActivity.class.getName(), click(home, my, R.id.my_feedback_layout).getComponent().getClassName());
        // The cancellation entry passes title 3; 0 would mean the extra is missing.
        assertEquals(3, click(home, my, R.id.my_cancellation_layout).getIntExtra("title", 0));
    }
}
