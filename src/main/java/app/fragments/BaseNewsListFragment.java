/*
 * Configures a paged news list for one menu. It sets the cache key prefixes and adds a top
 * recommend banner. Both first-page and next-page requests go through the shared NewsListLoader,
 * using the parent's menuId, pageNo and pageSize. It overrides the parent's error and refresh
 * hooks so that a failure keeps existing items on screen, and an error code of "4004" during a
 * pull refresh puts a no-recommendation text in the banner.
 */
package app.fragments;

import android.view.View;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.helper.NewsListLoader;
import com.drabetro.cloud.views.ListTopRecommendView;
import com.drabetro.cloud.views.TrackingState;
import com.wondertek.cj_yun.R;

/**
 * 新闻列表基类
 */
public abstract class BaseNewsListFragment<T extends View> extends MenuListFragment<T> {
    /**
     * These prefixes are static and not final, so every instance of every subclass shares them,
     * and reassigning one changes it for all lists.
     */
    protected static String refreshCacheKey = "news_list_refresh_";
    protected static String fileCacheKey = "news_list_file_";

    protected ListTopRecommendView topRecommendView;

    @Override
    protected String getCacheKeyPrefix() {
        return refreshCacheKey;
    }

    @Override
    protected String getCacheNamePrefix() {
        return fileCacheKey;
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    protected void requestFirstPage(NewsListLoader.LoadCallback loadCallback) {
        // This is the same call as requestNextPage; only the current pageNo value, held by the
        // parent, makes the two requests differ.
        NewsListLoader.getInstance().loadNewsList(currentActivity, menuId, pageNo, pageSize, loadCallback);
    }

    @Override
    protected void requestNextPage(NewsListLoader.LoadCallback loadCallback) {
        NewsListLoader.getInstance().loadNewsList(currentActivity, menuId, pageNo, pageSize, loadCallback);
    }

    @Override
    protected void loadFirstPage() {
        // Resets the banner only when no load is already running, so a repeated call during
        // loading does not clear it in the middle of a request.
        if (!loadingView.isLoading()) {
            topRecommendView.reset();
        }
        super.loadFirstPage();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topRecommendView = new ListTopRecommendView(currentActivity, 3000L);
        topRecommendView.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the TrackingState singleton whenever any fragment of this type is destroyed,
        // not only the last one.
        TrackingState.getInstance().release();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
    }

    @Override
    protected void onLoadError(String errorCode) {
        // With items already shown, an error switches to the success state and disables load-more
        // instead of replacing the list. With no items, only codes "4004" and "4000" show the
        // empty state; any other code leaves the loading view as it is.
        if (hasData()) {
            loadingView.showSuccess();
            refreshView.setHasMoreData(false);
        } else if ("4004".equals(errorCode) || "4000".equals(errorCode)) {
            loadingView.showEmpty();
        }
    }

    @Override
    protected void finishRefresh(boolean success, String msg) {
        // "4004" changes the banner text only during a pull refresh; the parent still finishes the
        // refresh afterwards.
        if (isRefreshing && "4004".equals(msg)) {
            topRecommendView.setRefreshText(currentActivity.getString(R.string.no_news_recommend));
        }
        super.finishRefresh(success, msg);
    }

    @Override
    protected void showFirstPage(MenuListEntity data) {
        super.showFirstPage(data);
    }
}
