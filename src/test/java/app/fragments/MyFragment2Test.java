package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.activities.CropImageActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.listener.LoginType;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import testing.AppTest;

/** The five-template My page: the avatar picked from the album is cropped, uploaded and kept. */
public class MyFragment2Test extends AppTest {

    @Test
    public void anAlbumPictureBecomesTheUploadedThumb() throws Exception {
        HomeBaseActivity home = startHome(5);
        BaseFragment my = openMenu(home, 3);
        // Tapping the avatar while logged out leads to the login screen, which logIn fills in and
        // which must then finish.
        my.getView().findViewById(R.id.my_user_icon).performClick();
        assertTrue(logIn(home, "secret1").isFinishing());
        idle();

        pickAvatar(home, my);
        // The upload ends asynchronously; success is when the stored thumb points under the
        // server's files/ path.
        waitFor(() -> AccountUtils.getAccountEntity(home).getThumb().startsWith(cms.baseUrl() + "files/"));
        String thumb = AccountUtils.getAccountEntity(home).getThumb();
        // The 40x20 album picture must come back 20x20 after the crop and upload.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(thumb).openStream());
        assertEquals(20, uploaded.getWidth());
        assertEquals(20, uploaded.getHeight());
        // The new thumb must also be sent as "thumb" inside the extraInfo JSON of a user-info
        // request; requests whose extraInfo is missing or unparsable are skipped.
        waitFor(() -> ta.received("/openapi/appLoginUserInfo").stream().anyMatch(sent -> {
            JSONObject extra = JSON.parseObject(sent.fields.get("extraInfo"));
            return extra != null && thumb.equals(extra.getString("thumb"));
        }));

        // A fresh login reloads the account, and the uploaded thumb must survive it.
        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        logIn(home, "secret1");
        assertEquals(thumb, AccountUtils.getAccountEntity(home).getThumb());
    }

    @Test
    public void aCameraPhotoTakenThroughAContentUriGoesToTheCrop() throws Exception {
        HomeBaseActivity home = startHome(5);
        BaseFragment my = loggedInMy(home);

        // each test has its own external storage; the app's image folder was set in the first test's
        AppConfig.IMAGE_FLODER_PATH = Environment.getExternalStorageDirectory().getPath() + "/cj_yun/images/";
        // With the camera grant, dialog item 0 starts the camera for a result.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        my.getView().findViewById(R.id.my_user_icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        // the camera is another app: Android 7+ lets only a content:// address leave the app; the camera's photo lands in the file it names
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's address must use the content scheme, which another app may open on Android
        // 7+.
        assertEquals("content", output.getScheme());
        // The address's last path segment is used as the file name in the image folder, where a
        // 30x60 JPEG is written in place of a real camera shot.
        try (FileOutputStream out = new FileOutputStream(new File(AppConfig.IMAGE_FLODER_PATH, output.getLastPathSegment()))) {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The camera sends no data intent; the app must read its photo from the file it named.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen must finish with RESULT_OK on that photo.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    }

    @Test
    public void aFailedUploadShowsTheFailureAndKeepsTheThumb() throws Exception {
        HomeBaseActivity home = startHome(5);
        BaseFragment my = loggedInMy(home);
        String thumb = AccountUtils.getAccountEntity(home).getThumb();

        // From here the server fails every request, so the upload started by pickAvatar fails.
        cms.setFailing(true);
        pickAvatar(home, my);
        // pickAvatar resets the toasts, so the first toast after it comes from the upload.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.requestfail), ShadowToast.getTextOfLatestToast());
        // The stored thumb stays the one from before the failed upload.
        assertEquals(thumb, AccountUtils.getAccountEntity(home).getThumb());
    }

    @Test
    public void theImportantNewsDotGoesOnceTheyAreOpened() throws Exception {
        HomeBaseActivity home = startHome(5);
        BaseFragment my = openMenu(home, 3);
        // The dot shows until the important news are opened.
        assertTrue(my.getView().findViewById(R.id.my_important_news_indicator).isShown());

        my.getView().findViewById(R.id.my_important_news).performClick();
        // The tap must open FiveImportNewsActivity, and after that the dot is no longer shown.
        assertTrue(startNext(home) instanceof FiveImportNewsActivity);
        assertFalse(my.getView().findViewById(R.id.my_important_news_indicator).isShown());
    }

    /** The My page of {@code home}, with the stand-in's member logged in. */
    private BaseFragment loggedInMy(HomeBaseActivity home) throws Exception {
        // The My page is opened before the login, so the returned fragment is the one the login
        // updates.
        BaseFragment my = openMenu(home, 3);
        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        logIn(home, "secret1");
        idle();
        return my;
    }

    /** Picks a 40x20 PNG from the album and lets the crop screen the page opens return its result. */
    private void pickAvatar(HomeBaseActivity home, BaseFragment my) throws Exception {
        // The album is only offered once external storage can be read.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        my.getView().findViewById(R.id.my_user_icon).performClick();
        // Dialog item 1 is the album, item 0 the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        File picture = new File(home.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's result carries the picture as the intent data; the page answers by starting
        // the crop screen.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Clears old toasts, so callers can wait for the upload's own toast.
        ShadowToast.reset();
        // Forwarding the crop's result code is what starts the upload.
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
    }
}
