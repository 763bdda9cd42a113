/*
 * Tracks page views with one current page shared across the app through a single instance. Each
 * call ends the previous page and then starts the new one.
 */
package cloud.core.common.stat;

import android.content.Context;

import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSExtrasBuilder;

/**
 * 页面浏览统计：切换页面时结束上一页（记录停留时长）并开始新的一页
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    /**
     * This is null until the first call, so the first call only starts a page.
     */
    private String currentPage;

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * synchronized keeps the end and start pairs from different threads from interleaving over
     * currentPage.
     */
    public synchronized void trackPageView(Context context, String pagePath, String pageName) {
        if (currentPage != null) {
            // The page that ends is tagged with the path of the page being opened.
            TA.getInstance().onPageEnd(currentPage, new TRSExtrasBuilder().outerUrl(pagePath).build());
        }
        currentPage = pageName;
        TA.getInstance().onPageStart(pageName);
    }
}
