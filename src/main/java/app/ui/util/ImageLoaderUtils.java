/*
 * Wraps image loading and cache handling. Glide does most loads and also owns the cache that is
 * cleared and measured, while displayImage2 and displayImage3 hand off to the Universal Image
 * Loader singleton. displayImage checks a stored preference and the Wi-Fi state to decide whether
 * to fetch the URL at all.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImageLoaderUtils {

    /**
     * 清除图片缓存
     */
    public static void clearImageCache(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // Glide requires clearMemory on the main thread; the caller's context is cast to
            // Activity to post it there, so any other context type fails.
            @Override
            public void run() {
                //设置主线程运行
                Glide.get(context).clearMemory();
            }
        });
        // clearDiskCache must run off the main thread, so it gets its own thread and the method
        // returns before the disk cache is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //设置线程运行
                Glide.get(context).clearDiskCache();

            }
        }).start();


    }

    /**
     * 获取图片缓存大小
     */
    public static long getCacheSize(Context context) throws Exception {
        // Measures Glide's photo cache directory; any failure of the folder-size helper propagates
        // as the declared Exception.
        File file = Glide.getPhotoCacheDir(context);
        return ClearDataUtils.getFolderSize(file);
    }

    public static void displayImage(String url, ImageView v, int placeHolder) {
        Context context = v.getContext();
        // When the stored isloadimage flag is true and the device is not on Wi-Fi, only the
        // placeholder resource is shown and the URL is never requested.
        boolean load = XmlUtils.getInstance(context).getKeyBooleanValue("isloadimage", false);
        if (load && !AppUtil.isWifi(context)) {
            Glide.with(context).load(placeHolder).into(v);
        } else {
            // Otherwise the placeholder covers both loading and failure, and DATA keeps the
            // fetched source bytes in the disk cache.
            Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).diskCacheStrategy(DiskCacheStrategy.DATA).into(v);
        }
    }


    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void displayImage2(String uri, ImageView v, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, v, options);
    }

    public static void displayImage3(Context context, String uri, ImageView v, int placeHolder, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, v, options);
    }
}
