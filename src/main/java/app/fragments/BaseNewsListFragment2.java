/*
 * Base fragment for a pull-to-refresh news list whose header stacks a slide carousel, a service
 * list, a top component and a rolling-news strip. On start it reads the cached first page on an IO
 * thread, but only when nothing is displayed, and passes it to handleRefreshResult. After that,
 * pull and scroll gestures drive loadFirstPage or loadNextPage through the subclass request hooks.
 * Both loads share the pageNo counter and the loadingView busy flag, and every successful load
 * stores lastUpdateTime, in seconds, under cacheKey. That timestamp feeds refreshIfExpired, which
 * starts a pull refresh when forced, when the list was never refreshed, or when the last refresh
 * is more than five minutes old.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.activities.NativeListAty;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.RollEntityItem;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.helper.NewsListLoader;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.AutoRollView;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceListView;
import com.drabetro.cloud.views.TopComponentView;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import app.helpers.NewsItemHelper;

/**
 * 描述：带有顶部滚动区域的基础列表Fragment
 */
public abstract class BaseNewsListFragment2<T extends View, K extends Serializable> extends BaseFragment implements LoadingView.RetryListener
        , ListItemClickListener, PullToRefreshBases.OnRefreshListener {
    /**
     * 顶部组件容器
     */
    protected LinearLayout topContainer;
    /**
     * 滚动新闻容器
     */
    protected LinearLayout rollContainer;
    /**
     * 列表头：轮播图、服务列表、顶部组件、滚动新闻
     */
    protected LinearLayout headerView;

    /**
     * 下拉刷新控件
     */
    protected PullToRefreshBases<T> refreshView;
    /**
     * 加载动画
     */
    protected LoadingView loadingView;

    /**
     * 下一页的页码，第一个初始为1
     */
    protected int pageNo = 1;

    /**
     * Size of a full page. MenuListFragment advances pageNo when a cached list holds at least this
     * many items (20).
     */
    protected int pageSize = 20;

    /**
     * 最后更新的时间（秒）
     */
    protected long lastUpdateTime = 0;


    /**
     * 加载下一页前的列表条目数
     */
    protected int lastItemCount = 0;

    /**
     * 是否为下拉刷新
     */
    protected boolean isRefreshing = true;

    /**
     * Created by createSlideView in initView. hasData and getSlideEntity dereference it, so both
     * need initView to have run first.
     */
    protected BaseSlideNewsView slideNewsView = null;//轮播图区域

    protected ServiceListView serviceView = null;// 服务列表

    /**
     * Both are built in initData as the subclass prefix plus the menu id; for example, prefix
     * "list_" with menu id 12 gives "list_12". cacheName names the stored first page, and cacheKey
     * names the stored refresh time.
     */
    protected String cacheName;
    protected String cacheKey;

    /**
     * Copied onto the clicked news item in openNewsDetail before the detail screen opens.
     */
    protected String pageSource;

    /**
     * Read from the "entity" argument. When it is absent, menuId, listId and the cache names keep
     * their defaults, and no parent id is stamped on items.
     */
    protected MenuChildEntity menuChild;
    protected String menuId;
    protected int listId;

    /**
     * 创建SlideView
     */
    protected abstract BaseSlideNewsView createSlideView();

    /**
     * 显示首页数据
     */
    protected abstract void showFirstPage(K list);

    /**
     * 显示下一页数据
     */
    protected abstract void showNextPage(K list);

    /**
     * Number of rows currently bound to the list. It is used by hasData and by subclass paging to
     * track position.
     */
    protected abstract int getListCount();

    protected abstract void refreshAdapter();

    /**
     * 请求数据
     */
    protected abstract void requestFirstPage(NewsListLoader.LoadCallback loadCallback);

    /**
     * 请求更多数据
     */
    protected abstract void requestNextPage(NewsListLoader.LoadCallback loadCallback);

    protected abstract String getCacheKeyPrefix();

    protected abstract String getCacheNamePrefix();

    /**
     * 有数据
     */
    protected boolean hasData() {
        // True when the list has rows or the slide area holds data. This decides whether the cache
        // is read, whether the spinner shows, and whether failed or empty states appear.
        return getListCount() > 0 || slideNewsView.hasData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuChild = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuChild != null) {
            menuId = String.valueOf(menuChild.getMenuid());
            listId = menuChild.getListid();
            cacheKey = getCacheKeyPrefix() + menuId;
            cacheName = getCacheNamePrefix() + menuId;
        }

        pageSource = getArguments().getString("pageSource");

        // Restores the last refresh time in seconds, defaulting to 0, so a first run counts as
        // never refreshed in refreshIfExpired.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);

    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        // Pull-up is disabled and scroll loading is enabled, so reaching the list end is what
        // calls onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(this);

        // Inflated without a parent so it can be added to headerView below.
        topContainer = (LinearLayout) LayoutInflater.from(currentActivity).inflate(R.layout.top_news_item, null);

        rollContainer = new LinearLayout(currentActivity);


        serviceView = new ServiceListView(currentActivity, this);
        serviceView.setVisibility(View.GONE);
        slideNewsView = createSlideView();
        slideNewsView.setSingleTouchListener(this);

        // Header order from top to bottom: slide area, service list, top component, rolling news.
        headerView = new LinearLayout(currentActivity);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.addView(slideNewsView);
        headerView.addView(serviceView);
        headerView.addView(topContainer);
        headerView.addView(rollContainer);
    }

    @Override
    protected void afterViewInit() {

        /**
         * 先从本地 加载 首页数据
         */
        Observable.create(new Observable.OnSubscribe<K>() {
            @Override
            public void call(Subscriber<? super K> subscriber) {
                // The cache is only read when nothing is displayed. Otherwise no item is emitted,
                // onNext never runs, and no network refresh is started from here.
                if (!hasData()) {//如果Adapter没有数据，就去找缓存的首页数据
                    K list = loadCachedEntity();
                    subscriber.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {//显示进度条
                        if (!hasData()) {
                            loadingView.showLoading();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<K>() {
                    @Override
                    public void onCompleted() {
                        loadingView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loadingView.hideLoading();
                        // A failure while reading the cache falls back to a forced network
                        // refresh.
                        refreshIfExpired(true);//刷新过期数据
                    }

                    @Override
                    public void onNext(K list) {
                        loadingView.hideLoading();
                        // handleRefreshResult binds the cached page and decides whether a network
                        // refresh is still needed.
                        handleRefreshResult(list);
                    }
                });
        if (refreshView != null) {
            // lastUpdateTime holds seconds, while the formatter receives milliseconds, hence the
            // multiplication by 1000.
            String date = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshView.setLastUpdatedLabel(date);
        }
    }

    @Override
    public void onRetry() {//Loading view 出错时点击重新加载
        // Clearing the timestamp marks the data as never refreshed; the refresh below is forced
        // either way.
        lastUpdateTime = 0;
        loadingView.hideLoading();
        refreshIfExpired(true);
    }

    @Override
    public void onClick(View v) {

    }

    protected K loadCachedEntity() {
        return (K) AppUtil.loadDataFromLocate(currentActivity, cacheName);
    }


    /**
     * 进行下拉刷新
     *
     * @param force true 强制刷新；否则超过5分钟未刷新或从未刷新时才刷新
     */
    protected void refreshIfExpired(boolean force) {
        if (refreshView == null) {
            return;
        }
        // Time in seconds, the same unit as lastUpdateTime. For example, with lastUpdateTime 1000,
        // a time of 1301 gives 301 > 300 and counts as expired, while 1300 does not.
        long currentMills = System.currentTimeMillis() / 1000;
        boolean isTimeExpired = currentMills - lastUpdateTime > 5 * 60;

        if (isTimeExpired || lastUpdateTime == 0 || force) {
            // Starts a pull-down refresh through the list view rather than calling loadFirstPage
            // directly.
            refreshView.doPullRefreshing(true, 50);

        }
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {//上拉加载

        // Ignored while the fragment has no host activity.
        if (currentActivity == null) {
            return;
        }
        isRefreshing = false;
        // pageNo stays at 1 until a page has been accepted as having more rows, so an end-of-list
        // scroll before that reloads page one.
        if (pageNo > 1) {
            loadNextPage();
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {

        if (currentActivity == null) {
            return;
        }
        isRefreshing = true;
        loadFirstPage();
    }

    protected void loadFirstPage() {
        // Skips the request while loadingView reports a load in progress, so overlapping
        // first-page and next-page requests do not run together.
        if (loadingView.isLoading()) {
            return;
        }

        // Restarts paging; handleLoadMoreResult advances the counter again if the server reports
        // another page.
        pageNo = 1;

        loadingView.setIsLoading(true);

        requestFirstPage(new NewsListLoader.LoadCallback<K>() {
            @Override
            public void onFailure(String msg) {
                finishRefresh(false, msg);

                //出错，判断是否有数据，没有显示Error
                updateLoadingState(true);

                // Hook that does nothing by default; subclasses can react to the message.
                onLoadError(msg);
            }

            @Override
            public void onSuccess(K list) {
                // Marking success first saves the refresh time even when the result turns out to
                // be null.
                finishRefresh(true, null);

                if (list != null) {
                    showFirstPage(list);
                    // With pageNo still 1, the subclass decides here between the empty state and
                    // hiding the spinner, and whether to advance the page.
                    handleLoadMoreResult(list);
                } else {
                    // A null first page shows the empty state directly, without checking hasData.
                    loadingView.showEmpty();
                }

            }
        });
    }

    protected void loadNextPage() {
        // Same busy guard as loadFirstPage. pageNo is not changed here; it only advances when
        // handleLoadMoreResult accepts the result.
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.setIsLoading(true);

        requestNextPage(new NewsListLoader.LoadCallback<K>() {
            @Override
            public void onFailure(String msg) {
                finishRefresh(false, msg);

                // Unlike a failed first page, updateLoadingState is not called, so the rows
                // already shown stay untouched.
                onLoadError(msg);
            }

            @Override
            public void onSuccess(K list) {
                finishRefresh(true, null);
                if (list != null) {
                    showNextPage(list);
                    handleLoadMoreResult(list);
                }
            }
        });
    }

    protected void finishRefresh(boolean success, String msg) {
        // Both completions are called because this method ends loads started by either gesture.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();

        if (success) {
            saveRefreshTime();
        }
    }

    protected abstract void handleRefreshResult(K list);

    protected abstract void handleLoadMoreResult(K list);

    /**
     * 保存首页数据在缓存中
     */
    protected void saveCache(final K list) {
        // Each call starts its own thread. Its single message writes the list off the main thread
        // and then quits, which ends the thread.
        HandlerThread handlerThread = new HandlerThread("save");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(currentActivity, cacheName, list);

                handlerThread.quit();
            }
        };
        // The message code is not read by handleMessage; any message triggers the write.
        handler.sendEmptyMessage(1);
    }

    protected void saveRefreshTime() {
        // The label is formatted from milliseconds, while the stored value is in seconds under
        // cacheKey, so initData can restore it on the next launch.
        String date = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = (System.currentTimeMillis()) / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastUpdateTime);
        refreshView.setLastUpdatedLabel(date);
    }

    protected void onLoadError(String error) {

    }

    /**
     * 更新加载动画的状态
     */
    protected void updateLoadingState(boolean errorState) {
        // Error and empty states are shown only when neither the list nor the slide area has
        // anything to show.
        if (hasData()) {//有数据，去掉Loading
            loadingView.hideLoading();
        } else {//没有数据显示Error或者空状态
            if (errorState) {
                loadingView.showFailed();
            } else {
                loadingView.showEmpty();
            }
        }
    }

    /**
     * 重新加载数据
     */
    @Override
    public void reloadData() {
        // Not forced, so reloading only refreshes data that is expired or was never refreshed.
        refreshIfExpired(false);
    }

    /**
     * 打开新闻详情
     */
    protected void openNewsDetail(Context context, boolean isSlideNews, int index) {
        // Without a network the user gets a toast and no detail screen opens.
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
            return;
        }
        // The detail screen receives one combined list, slide items first and then list rows,
        // together with an index into it.
        List<NewItem> datas = new ArrayList<>();
        List<NewItem> listItems = getListItems();
        SlideNewsEntity slideEntity = getSlideEntity();
        if (slideEntity != null && slideEntity.getLists() != null) {
            List<NewItem> slideItems = new ArrayList<>();
            slideItems.addAll(slideEntity.getLists());

            int skipCount = slideItems.size();
            if (isSlideNews) {
                // For example, with 3 slide items and isSlideNews true, index 2 becomes 5, the
                // third list row. With false, the index is used as is in the combined list.
                index += skipCount;
            }
            datas.addAll(slideItems);
        }

        datas.addAll(listItems);
        // The index must fall inside the combined list, or get throws IndexOutOfBoundsException.
        NewItem newItem = datas.get(index);
        if (menuChild != null) {
            newItem.setRootMenuId(menuChild.getParentid());//带上父菜单ID
        }
        newItem.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(currentActivity, index, datas, listId);
    }

    /**
     * 列表数据
     */
    protected abstract List<NewItem> getListItems();

    protected abstract NewItem getNewsItem(int position);

    /**
     * 条目点击，打开新闻详情
     *
     * @param index
     */
    @Override
    public void onListItemClick(int index) {
        // Passes false, so the index is not shifted past the slide items.
        openNewsDetail(currentActivity, false, index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends any pending pull indicator when the fragment is destroyed.
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    protected void pauseSlide() {
        if (slideNewsView != null) {
            slideNewsView.pause();
        }
    }

    protected void resumeSlide() {
        if (slideNewsView != null) {
            slideNewsView.resume();
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        //停止视频播放
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlide();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        resumeSlide();
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeSlide();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlide();
    }

    /**
     * 处理列表条目点击
     */
    protected void onItemClick(View v, int index) {
        // Marks the row as read before opening it; passing true shifts the index past the slide
        // items.
        NewItem newItem = getNewsItem(index);
        NewsItemHelper.markAsRead(currentActivity,v,newItem);
        openNewsDetail(currentActivity, true, index);
    }



    /**
     * 顶部组件
     *
     * @param news_list_five_top_news
     */
    protected void showTopNews(final RollEntityItem news_list_five_top_news) {
        // Old views are removed first so repeated calls replace the component instead of stacking
        // it.
        topContainer.removeAllViews();
        if (news_list_five_top_news == null || news_list_five_top_news.getList() == null || news_list_five_top_news.getList().size() <= 0) {
            topContainer.setVisibility(View.GONE);
            return;
        }
        topContainer.setVisibility(View.VISIBLE);
        TopComponentView titleBannerView = new TopComponentView(currentActivity);
        List<NewItem> list = news_list_five_top_news.getList();
        if (menuChild != null) {
            for (NewItem item : list) {
                item.setRootMenuId(menuChild.getParentid());
            }
        }

        titleBannerView.setData(list);
        // A tap on the indicator opens the category list for these items.
        titleBannerView.setOnIndicatorViewClick(index -> onTopIndicatorClick(news_list_five_top_news, index));
        topContainer.addView(titleBannerView);
    }

    private void onTopIndicatorClick(RollEntityItem news_list_five_top_news, int index) {
        Intent intent = new Intent(getActivity(), NativeListAty.class);
        // The list is known to be non-empty here because showTopNews returns early otherwise.
        // trs_url and list_type are added only when trs_url is non-null.
        intent.putExtra("title", news_list_five_top_news.getList().get(0).getCategoryname());
        if (news_list_five_top_news.getTrs_url() != null) {
            intent.putExtra("trs_url", news_list_five_top_news.getTrs_url());
            intent.putExtra("list_type", -1);
        }
        startActivity(intent);
    }

    /**
     * 滚动的新闻列表
     *
     * @param news_list_rolling
     */
    protected void showRollNews(final RollEntityItem news_list_rolling) {
        rollContainer.removeAllViews();
        if (news_list_rolling == null || news_list_rolling.getList() == null || news_list_rolling.getList().isEmpty()) {
            rollContainer.setVisibility(View.GONE);
            return;
        }
        rollContainer.setVisibility(View.VISIBLE);
        LinearLayout view = (LinearLayout) LayoutInflater.from(currentActivity).inflate(R.layout.five_news_item_rolling_news, null);
        AutoRollView rollView = view.findViewById(R.id.auto_rolling);
        ImageView ivMore = view.findViewById(R.id.iv_more);
        ImageView ivRollInfo = view.findViewById(R.id.live_icon_view);
        view.setOnClickListener(null);
        rollView.setViews(news_list_rolling.getList());
        ivRollInfo.setOnClickListener(v -> onRollIconClick(news_list_rolling, v));
        // A tapped item opens the detail screen over the rolling list only, without a listId.
        rollView.setOnItemClickListener(i -> onRollItemClick(news_list_rolling, i));
        // The more button and the icon both open the same category list.
        ivMore.setOnClickListener(v -> onRollMoreClick(news_list_rolling, v));

        rollContainer.addView(view);
    }

    private void onRollMoreClick(RollEntityItem news_list_rolling, View v) {
        openRollList(news_list_rolling);
    }

    private void onRollItemClick(RollEntityItem news_list_rolling, int i) {
        ActivityUtils.startNewsDetailActivity(currentActivity, i, news_list_rolling.getList());
    }

    private void onRollIconClick(RollEntityItem news_list_rolling, View v) {
        openRollList(news_list_rolling);
    }

    private void openRollList(RollEntityItem news_list_rolling) {
        Intent intent = new Intent(currentActivity, NativeListAty.class);
        // The title falls back to "" for an empty list. Unlike the top component, trs_url and
        // list_type -1 are always put.
        intent.putExtra("title", news_list_rolling.getList() == null || news_list_rolling.getList().isEmpty() ? "" : news_list_rolling.getList().get(0).getCategoryname());
        intent.putExtra("list_type", -1);
        intent.putExtra("trs_url", news_list_rolling.getTrs_url());
        startActivity(intent);
    }

    /**
     * 服务列表
     *
     * @param news_list_service_list
     */
    protected void showServiceList(final List<ServiceListEntity> news_list_service_list) {

        // The service list is hidden when null or empty, so no stale services stay visible.
        if (news_list_service_list == null || news_list_service_list.size() == 0) {
            serviceView.setVisibility(View.GONE);
        } else {
            serviceView.setVisibility(View.VISIBLE);
            serviceView.setService_list(news_list_service_list);
        }
    }


    /**
     * 轮播图
     *
     * @param slide
     */
    protected void showSlide(SlideNewsEntity slide) {
        if (slideNewsView != null) {
            slideNewsView.setSlideEntity(slide);
        }
    }

    protected SlideNewsEntity getSlideEntity() {
        // Read by openNewsDetail to put the slide items ahead of the list rows.
        return slideNewsView.getSlideEntity();
    }

}
