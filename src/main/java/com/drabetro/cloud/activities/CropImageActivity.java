/*
 * Crops the image at the intent's data URI to the largest centred area with the ratio
 * aspectX:aspectY and writes it as a PNG to the EXTRA_OUTPUT path. It then finishes with
 * RESULT_OK, or with RESULT_CANCELED if any step throws.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片（MediaUtils.startUCrop 打开）：把 data 的图片居中裁成 aspectX:aspectY，存为 EXTRA_OUTPUT 的 PNG 后返回
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri dest = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            // Missing extras default to 1, which gives a square crop.
            float ratio = getIntent().getFloatExtra("aspectX", 1) / getIntent().getFloatExtra("aspectY", 1);
            // For a 400x300 source at 1:1, width is min(400, 300) = 300 and height is 300. At
            // 16:9, width is min(400, 533) = 400 and height is min(300, 225) = 225.
            int width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratio));
            int height = Math.min(source.getHeight(), Math.round(width / ratio));
            // The offsets centre the crop: 400x300 cropped to 300x300 starts at x = 50, y = 0;
            // cropped to 400x225 it starts at y = 37.
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                    width, height);
            // The parent directories are created before writing so that the output stream can open
            // the file.
            new File(dest.getPath()).getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(dest.getPath())) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            // Reached on an unreadable input, on a null decode (the first getWidth call throws),
            // or on a write error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
