package com.drabetro.cloud.jssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.wondertek.cj_yun.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/** Picking pictures, a video and a recording for a web page (J7-J9) through the pickers (F1-F3), and the uploads. */
public class JsUploadTest extends AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's media store: the pictures and videos a test put there, as rows of (path, album, duration). */
    public static class Media extends ContentProvider {
        static final List<Object[]> images = new ArrayList<>();
        static final List<Object[]> videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DURATION});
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
            return null;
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
        Media.images.clear();
        Media.videos.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** A picture file of album {@code album} in the media store. */
    private File picture(String album, String name) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), name.getBytes());
        Media.images.add(new Object[]{file.getPath(), album, 0});
        return file;
    }

    /** Taps row {@code position} of the list or grid the picker screen shows now. */
    private static void tap(FragmentActivity picker, int id, int position) {
        waitFor(() -> picker.findViewById(id) != null && ((AbsListView) picker.findViewById(id)).getCount() > position);
        AbsListView list = picker.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void theSelectionStopsAtMax() throws Exception {
        picture("Camera", "a.jpg");
        picture("Camera", "b.jpg");
        PicGalleryActivity gallery = start(Robolectric.buildActivity(PicGalleryActivity.class,
                new Intent().putExtra("max", 1)));

        tap(gallery, R.id.gallerygroup_list, 0);
        tap(gallery, R.id.galleryitem_grid, 0);
        tap(gallery, R.id.galleryitem_grid, 1);

        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(1/1)", ((TextView) gallery.findViewById(R.id.gallery_done)).getText().toString());
    }
}
