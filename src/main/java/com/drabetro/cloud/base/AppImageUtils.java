/*
 * Image helpers: loadGalleryPic downloads a URL on a new thread into the public Pictures folder,
 * registers the file with the media scanner and shows a toast; getVideoBitmap takes a video frame
 * and scales it; bitmapToBase64 encodes a bitmap as JPEG in single-line Base64.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.jaltafen.mylibrary.HttpHelper;
import com.wondertek.cj_yun.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片工具：保存网络图片到相册、视频缩略图、Base64
 */
public class AppImageUtils {

    /** 在后台下载 url 的图片存进相册（Pictures），完成后提示 */
    public static void loadGalleryPic(final Context context, final String url) {
        new Thread(() -> {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // Creates Pictures when absent; the result is ignored, so an existing folder is fine.
            dir.mkdirs();
            // The file name comes from the current time in milliseconds.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                // The whole image is buffered in memory and then written in one call.
                out.write(new HttpHelper().readBytes(in));
            } catch (Exception e) {
                // Any download or write failure ends the thread without a toast or scan.
                return;
            }
            // Scanning makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            // The toast is posted to the main looper because this worker thread has no Looper of
            // its own.
            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(context, context.getString(R.string.pic_saved)));
        }).start();
    }

    /** 视频第一帧缩成 width×height，取不到时为 null */
    public static Bitmap getVideoBitmap(Context context, String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            // extractThumbnail scales and centre-crops the frame to exactly width by height.
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
        } catch (RuntimeException e) {
            // A bad path or unreadable file makes setDataSource throw a RuntimeException, which is
            // turned into null here.
            return null;
        } finally {
            try {
                // Release runs on every path to free the retriever; any exception it throws is
                // swallowed so it cannot replace the returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** JPEG 编码后的 Base64 */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 on the 0–100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP yields one line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
