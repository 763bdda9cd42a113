/*
 * Stops Universal Image Loader downloads on mobile data when the app-wide isOnlyWifiLoadImage flag
 * is set, by returning a null stream; on Wi-Fi, or with the flag off, it defers to the standard
 * downloader.
 */
package app.ui.util;

import android.content.Context;

import com.drabetro.cloud.base.CmsCloudApplication;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class WifiImageDownloader extends BaseImageDownloader {

    public WifiImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        //判断是否链接状态
        boolean isWifi = AppUtil.isWifi(context);
        // Both conditions are read on each request, so a changed setting applies from the next
        // image.
        if (!isWifi && CmsCloudApplication.isOnlyWifiLoadImage) {//不是wifi状态,并且不允许流量下载图片
            return null;
        } else {
            return super.getStream(imageUri, extra);
        }
    }
}
