/*
 * Sharing helpers. One copies a bundled image resource into the app's files directory so it has a
 * real file path. The other opens the app's share dialog with text, a link, an image URL and a
 * title.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分享工具
 */
public class ShareSDKUtils {

    /**
     * 把图片资源复制到应用的文件目录
     *
     * @return 图片文件的路径，复制失败时为 null
     */
    public static String copyImage2Data(int drawableRes, Context context) {
        // The file name includes the resource id, so each resource gets its own file and a
        // repeated call overwrites that same file.
        File file = new File(context.getFilesDir(), "share_image_" + drawableRes + ".png");
        try (InputStream in = context.getResources().openRawResource(drawableRes);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any read or write failure gives null instead of a path.
            return null;
        }
    }

    /**
     * 弹出分享面板（ShareDialogHelper）
     */
    public static void showShare(Context context, int appId, DialogInterface.OnDismissListener dismissListener,
                                 String text, String url, String imageUrl, String title) {
        // Packs the share fields into a NewsDetailEntity, the form ShareDialogHelper accepts. The
        // text becomes the summary.
        NewsDetailEntity entity = new NewsDetailEntity();
        entity.appId = appId;
        entity.setTitle(title);
        entity.setSummary(text);
        entity.setShare_url(url);
        entity.setShare_image(imageUrl);
        ShareDialogHelper.showShareDialog(context, entity, dismissListener);
    }
}
