package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.wondertek.cj_yun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/** Picking pictures, a video and a recording for a web page through the pickers, and the uploads. */
public class JsUploadTest extends AppTest {
    private static final String CALLBACK = "javascript:mediaCloudCallback(";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LinkActivity page;
    private CmsWebView web;

    /** The phone's media store: the pictures and videos a test put there, as rows of (path, album, duration). */
    public static class Media extends ContentProvider {
        /**
         * The lists are static so that the provider instance Robolectric creates and the tests
         * share the same rows. Each row is {path, album, duration}, matching the cursor's three
         * columns.
         */
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION});
            // Only the exact external video URI returns videos. Every other URI, image queries
            // included, returns the picture rows.
            for (Object[] row : uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : images) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing and returns the given URI with "/1" appended.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void emptyMediaStore() {
        // Clearing is needed before each test because the lists are static and would otherwise
        // carry rows from earlier tests.
        Media.images.clear();
        Media.videos.clear();
        // Registering under MediaStore.AUTHORITY sends the app's media-store queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** The CMS stand-in's marathon page, opened in the app's web screen as the app opens a link. */
    private void openPage() {
        page = start(Robolectric.buildActivity(LinkActivity.class, new Intent().putExtra("title", "马拉松")
                .putExtra("url", cms.baseUrl() + "h5/marathon.html")));
        web = page.findViewById(R.id.web_page);
    }

    /** The page follows a cloudjs:// link, as WebView hands it to the web view's client. */
    private void call(String url) {
        // Every call here must be taken by the bridge. idle then runs what the bridge posted.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        idle();
    }

    /** The data of the answer {@code method} the page got last through mediaCloudCallback, once it came, read as plain JSON as the page's script reads it. */
    private JSONObject answer(String method) {
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(CALLBACK)
                && shadowOf(web).getLastLoadedUrl().contains("\"method\":\"" + method + "\""));
        String url = shadowOf(web).getLastLoadedUrl();
        // DisableSpecialKeyDetect makes fastjson keep a "$ref" key as a plain key instead of
        // resolving it. A picture whose location was written as a reference to another's would
        // then lack longitude and fail the location check.
        return JSON.parseObject(url.substring(CALLBACK.length(), url.length() - 1), Feature.DisableSpecialKeyDetect).getJSONObject("data");
    }

    /** The user picks option {@code which} of the dialog the page opened (0 camera, 1 album). */
    private static void pick(int which) {
        // clickOnItem picks list item which of the latest dialog.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
        idle();
    }

    private static byte[] served(String url) throws Exception {
        // Each upload is fetched back through its URL, so checks compare the server's bytes rather
        // than the local file's.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The page asks for a recording: the user records "voice" for 3 seconds on the screen it opens. */
    private void record() throws Exception {
        // Granting RECORD_AUDIO first lets the record screen's first tap start a recording.
        // Without it, the button text stays unchanged, as a later test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("cloudjs://audioRecord");
        Activity record = startNext(page);
        // The record button is found as the first child of the content view.
        View button = ((ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(record, "recorder");
        // The shadow recorder writes no audio, so the bytes "voice" are written to its output path
        // here. They are what the upload must later serve.
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), "voice".getBytes());
        // Advancing the main looper 3 seconds between the two taps gives the audioDuration of 3
        // that the page receives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        button.performClick();
    }

    /** The URL of a file with {@code content} uploaded to the CMS stand-in. */
    private String upload(String content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes());
        FileEntity[] uploaded = new FileEntity[1];
        // The subscriber stores the entity in a one-element array because an anonymous class can
        // only capture effectively final locals.
        CTMediaCloudRequest.getInstance().uploadFile("image", file.getPath(), FileEntity.class, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity entity) {
                uploaded[0] = entity;
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
        // onFailure does nothing, so a failed upload leaves the slot null and this wait never
        // succeeds.
        waitFor(() -> uploaded[0] != null);
        return uploaded[0].getUrl();
    }

    /** A picture file of album {@code album} in the media store. */
    private File picture(String album, String name) throws Exception {
        File file = folder.newFile(name);
        // The file's content is its own name, so the served bytes show which picture was uploaded.
        Files.write(file.toPath(), name.getBytes());
        // Pictures get duration 0. The album string decides which gallery group lists the picture.
        Media.images.add(new Object[]{file.getPath(), album, 0});
        return file;
    }

    /** Taps row {@code position} of the list or grid the picker screen shows now. */
    private static void tap(FragmentActivity picker, int id, int position) {
        waitFor(() -> picker.findViewById(id) != null && ((AbsListView) picker.findViewById(id)).getCount() > position);
        AbsListView list = picker.findViewById(id);
        // An AbsListView creates child views only during layout. It is therefore measured and laid
        // out at 1080×1920 so that getChildAt(position) returns the row to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void twoPicturesPickedFromTheGalleryAreUploadedAndTheirUrlsAndLocationsGoToThePage() throws Exception {
        File a = picture("Camera", "a.jpg");
        File b = picture("Camera", "b.jpg");
        // c.jpg makes a second album. Only a.jpg and b.jpg come back, so group 0 must be the
        // Camera album.
        picture("Screenshots", "c.jpg");
        openPage();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5928);
        fix.setLongitude(114.3055);
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        call("cloudjs://photoSelect={\"max\":2}");
        pick(1);
        // the album needs the storage permission: once granted, the album (not the camera) opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric shows no permission prompt, so the result is delivered by hand. After it,
        // the page starts the upload screen, and the upload screen starts the gallery.
        page.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity upload = startNext(page);
        PicGalleryActivity gallery = startNext(upload);
        tap(gallery, R.id.gallerygroup_list, 0);
        tap(gallery, R.id.galleryitem_grid, 0);
        tap(gallery, R.id.galleryitem_grid, 1);
        AbsListView grid = gallery.findViewById(R.id.galleryitem_grid);
        // The second tapped cell shows ✓, so both picks are counted before done is pressed.
        assertEquals("✓", ((TextView) grid.getChildAt(1).findViewById(R.id.gallery_item_text)).getText().toString());
        gallery.findViewById(R.id.gallery_done).performClick();

        JSONObject data = answer("photoSelect");
        assertEquals("complete", data.getString("status"));
        JSONArray imgs = data.getJSONArray("imgs");
        assertEquals(2, imgs.size());
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            got.add(new String(served(imgs.getJSONObject(i).getString("url"))));
            // each picture carries the coordinates itself, not a reference to the first one's
            assertEquals(114.3055, imgs.getJSONObject(i).getJSONObject("location").getDoubleValue("longitude"), 0);
        }
        // The two uploads may finish in either order, so the served names are sorted before
        // comparing.
        got.sort(null);
        assertEquals(List.of("a.jpg", "b.jpg"), got);
    }

    @Test
    public void aPhotoTakenWhileTheScreenTurnsIsUploadedFromTheOneCameraOpened() throws Exception {
        openPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        call("cloudjs://photoSelect={\"max\":1}");
        pick(0);
        // The for-result intent is built into a controller rather than started through startNext,
        // so the test can recreate the activity later.
        ActivityController<PicUploadActivity> upload = Robolectric.buildActivity(PicUploadActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent);
        start(upload);
        Intent camera = shadowOf(upload.get()).getNextStartedActivityForResult().intent;

        // the screen turns while the camera is open: it isn't opened again, and its photo is the one uploaded
        upload.recreate();
        assertNull(shadowOf(upload.get()).getNextStartedActivityForResult());
        // The photo reaches the media store only after the camera opened, as it would after a real
        // shot, and is found when the result arrives.
        picture("Camera", "photo.jpg");
        shadowOf(upload.get()).receiveResult(camera, Activity.RESULT_OK, null);
        JSONObject data = answer("photoSelect");
        assertEquals("complete", data.getString("status"));
        assertEquals("photo.jpg", new String(served(data.getJSONArray("imgs").getJSONObject(0).getString("url"))));
    }

    @Test
    public void aRecordingIsUploadedWithItsDuration() throws Exception {
        openPage();

        record();
        // while the recording uploads, the page can't start another one
        call("cloudjs://audioRecord");
        // A second audioRecord while the first recording uploads shows this toast and starts no
        // screen.
        assertEquals("录音正在上传，请稍候", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        JSONObject data = answer("audioRecord");
        assertEquals("complete", data.getString("status"));
        assertEquals(3, data.getIntValue("audioDuration"));
        assertArrayEquals("voice".getBytes(), served(data.getString("audioUrl")));
    }

    @Test
    public void picturesPickedWhileARecordingUploadsAreUploadedToo() throws Exception {
        picture("Camera", "a.jpg");
        openPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        call("cloudjs://photoSelect={\"max\":1}");
        pick(1);
        PicGalleryActivity gallery = startNext(startNext(page));
        tap(gallery, R.id.gallerygroup_list, 0);
        tap(gallery, R.id.galleryitem_grid, 0);
        // Upload count before recording. The one picture plus the recording must add exactly two.
        int uploads = cms.requests("upload");

        record();
        gallery.findViewById(R.id.gallery_done).performClick();
        // uploads + 2 shows that the picture upload started while the recording was uploading is
        // not dropped.
        waitFor(() -> cms.requests("upload") == uploads + 2);
    }

    @Test
    public void withoutTheMicrophonePermissionATapStartsNoRecording() throws Exception {
        openPage();
        call("cloudjs://audioRecord");
        Activity record = startNext(page);
        TextView button = (TextView) ((ViewGroup) record.findViewById(android.R.id.content)).getChildAt(0);
        button.performClick();
        // Without RECORD_AUDIO, the tap leaves the button text at record_start.
        assertEquals(record.getString(R.string.record_start), button.getText().toString());
    }

    @Test
    public void aFailedUploadIsReportedToThePage() throws Exception {
        openPage();
        // cms fails before the recording is made, so its upload fails and the page gets status
        // "failed".
        cms.setFailing(true);

        record();

        assertEquals("failed", answer("audioRecord").getString("status"));
    }

    @Test
    public void aVideoPickedFromTheGalleryIsUploadedWithItsThumbnail() throws Exception {
        File video = folder.newFile("v.mp4");
        Files.write(video.toPath(), "video".getBytes());
        // The duration column, 65000, arrives unchanged as videoDuration.
        Media.videos.add(new Object[]{video.getPath(), "Camera", 65000});
        // A frame at time 1 lets the metadata retriever return a bitmap for the thumbnail. The
        // test only requires the thumb string to exceed 100 characters.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        openPage();

        call("cloudjs://videoSelect");
        pick(1);
        FragmentActivity picker = startNext(page);
        tap(picker, R.id.gallerygroup_list, 0);
        tap(picker, R.id.galleryitem_grid, 0);

        JSONObject data = answer("videoSelect");
        assertEquals("complete", data.getString("status"));
        assertEquals(65000, data.getLongValue("videoDuration"));
        assertTrue(data.getString("thumb").length() > 100);
        assertArrayEquals("video".getBytes(), served(data.getString("videoUrl")));
    }

    @Test
    public void thePreviewTurnedWithTheScreenPagesThroughThePicturesAndSavesOne() throws Exception {
        openPage();
        String first = upload("one");
        String second = upload("two");

        // The preview opens at index 0. The pager is then moved to 1, so the second picture,
        // "two", is the one saved.
        call("cloudjs://photoPreview={\"imgs\":[\"" + first + "\",\"" + second + "\"],\"id\":0}");
        ActivityController<DetailPicPreviewActivity> opened = Robolectric.buildActivity(DetailPicPreviewActivity.class,
                shadowOf(page).getNextStartedActivity());
        start(opened);
        // the screen turns: still one preview, with its pictures
        FragmentActivity preview = opened.recreate().get();
        idle();
        // After recreate, exactly one child in gallery_content shows the preview was not added
        // twice.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.gallery_content)).getChildCount());
        ((ViewPager) preview.findViewById(R.id.gallerypreview_viewpager)).setCurrentItem(1);
        preview.findViewById(R.id.photo_save_bottom).performClick();

        waitFor(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Saving writes to the public Pictures directory. Exactly one file must be there, holding
        // the second upload's bytes.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals("two".getBytes(), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void theSelectionStopsAtMax() throws Exception {
        picture("Camera", "a.jpg");
        picture("Camera", "b.jpg");
        // PicGalleryActivity is started directly with max 1, with no page involved.
        PicGalleryActivity gallery = start(Robolectric.buildActivity(PicGalleryActivity.class,
                new Intent().putExtra("max", 1)));

        tap(gallery, R.id.gallerygroup_list, 0);
        tap(gallery, R.id.galleryitem_grid, 0);
        tap(gallery, R.id.galleryitem_grid, 1);

        // The third tap, on the second picture, is refused with this toast, and the done button
        // still reads 1 of 1.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) gallery.findViewById(R.id.gallery_done)).getText().toString());
    }
}
