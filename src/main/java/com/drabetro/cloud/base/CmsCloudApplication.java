/*
 * Sets up process-wide services once when the application starts. In order, it builds the TA
 * config, the image loader with a WifiImageDownloader, the stored screens, the request cache, the
 * CMS request client, CyanSdk and location updates. It also installs the default pull-to-refresh
 * header and footer. The image-only-on-WiFi flag is read first, so everything created afterwards
 * sees the stored value.
 */
package com.drabetro.cloud.base;

import android.app.Application;

import com.calbedor.ta.Config;
import com.calbedor.ta.TA;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.helper.RequestCacheManager;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;

import app.ui.util.WifiImageDownloader;

/**
 * 应用：分析SDK、图片加载、请求缓存与CMS地址、下拉刷新的默认头尾。
 * 服务地址取自资源 cms_base_url / ta_base_url，可由系统属性 cj_yun.cms_url / cj_yun.ta_url 改写
 */
public class CmsCloudApplication extends Application {
    public static boolean DEBUG_LOG = false;
    /** 仅在WiFi下加载图片 */
    public static boolean isOnlyWifiLoadImage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the stored preference "isloadimage", which is false when it has never been saved.
        isOnlyWifiLoadImage = XmlUtils.getInstance(this).getKeyBooleanValue("isloadimage", false);

        TA.init(this, new Config.Builder(System.getProperty("cj_yun.ta_url", getString(R.string.ta_base_url)),
                getString(R.string.ta_app_key), getResources().getInteger(R.integer.ta_mp_id))
                .setDebugMode(getResources().getBoolean(R.bool.ta_debug_mode)).build());

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new WifiImageDownloader(this, 5000, 15000)).build());

        AppData.getInstance().loadScreens(this);
        // The cache manager is initialized first, then pruned of expired entries, and only then is
        // its callback handed to CTMediaCloudRequest.
        RequestCacheManager.getInstance().init(this);
        RequestCacheManager.getInstance().clearExpired();
        // The same resolved URL is passed to both CTMediaCloudRequest and CyanSdk, so overriding
        // the property redirects both.
        String cmsUrl = System.getProperty("cj_yun.cms_url", getString(R.string.cms_base_url));
        CTMediaCloudRequest.getInstance().init(cmsUrl, RequestCacheManager.getInstance().getCallback());
        CyanSdk.register(this, cmsUrl);
        LocationUtils.getInstance().start(this);

        // Every SmartRefreshLayout created later gets a ClassicsHeader and a ClassicsFooter unless
        // it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
