/*
 * Shows one menu's readme page: a slide carousel header above a news list, loaded from a local
 * cache and from the network. The first pull refresh, started automatically in afterViewInit,
 * reads the cached entity and read-id list on a short-lived HandlerThread. It then posts to a
 * main-thread handler, which either fetches from the network when the cache is missing or stale or
 * renders the cache. Later pulls go straight to the network; each success stores the refresh time,
 * renders through onDataLoaded and writes the entity back to the cache on another worker thread.
 * The readme field is the state shared by rendering, caching and slide clicks, and slide auto-play
 * follows fragment and tab pause and resume.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.ReadmeNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeEntity;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.xjmty.maigaitixian.R;

import java.util.ArrayList;
import java.util.List;

public class ReadmeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        ListItemClickListener {


    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private OpenCmsClient readmeRequest;
    private int menuId;
    private ReadmeNewsAdapter adapter;
    /**
     * Time of the last successful fetch in seconds; persisted and compared against the five-minute
     * threshold.
     */
    private long lastRefreshTime;
    /**
     * Read ids loaded from the per-menu cache and handed to the adapter; an empty list is used
     * when none is cached.
     */
    private ArrayList<String> readIdList;
    /**
     * The key carries no menu id, so every instance of this fragment reads and writes one shared
     * refresh time.
     */
    private final String refreshTimeKey = "readme_refresh_time";
    private BaseSlideNewsView slideView;
    /**
     * The first pull goes through the cache path; every later pull goes to the network.
     */
    private boolean firstLoad = true;
    private static final int MSG_REFRESH_NET = 100;
    private static final int MSG_REFRESH_LOCAL = 101;
    private ReadmeEntity readme;
    private RecyclerViewWithHeaderFooter listView;
    private PullToRefreshRecyclerView pullToRefresh;
    private static final int MODE_REFRESH = 1;
    /**
     * Used for network refreshes while data already exists; in onDataLoaded its only effect is
     * that a failure keeps the current content instead of showing the failed state.
     */
    private static final int MODE_LOAD_MORE = 2;
    private LoadingView loadingView;
    private String pageSource;
    /**
     * Receives the outcome of the background cache read on the main looper, so the network call
     * and the view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_NET:
                    loadFromNetwork(MODE_REFRESH);
                    break;
                case MSG_REFRESH_LOCAL:
                    onDataLoaded(true, MODE_REFRESH);
                    break;
            }
        }
    };

    /**
     * Template 5 selects FiveSlideNewsView, 4 selects CardSlideNewsView, and any other value
     * selects SlideNewsView.
     */
    private BaseSlideNewsView createSlideView() {
        int templates = TemplateManager.getTemplates(currentActivity);
        if (templates == 5)
            return new FiveSlideNewsView(currentActivity);
        if (templates == 4)
            return new CardSlideNewsView(currentActivity);
        return new SlideNewsView(currentActivity);
    }

    /**
     * On success, a null entity or one with neither slides nor news shows the empty state, and any
     * other entity is rendered. On failure in refresh mode, an existing entity such as the cache
     * is rendered, or else the failed state appears. The pull indicator is completed in every
     * case.
     */
    private void onDataLoaded(boolean success, int mode) {
        if (success) {
            if (readme == null) {
                loadingView.showEmpty();
            } else {
                boolean isListEmpty = readme.getSlides() == null || readme.getSlides().getLists() == null || readme.getSlides().getLists().size() == 0;
                boolean isNewsEmpty = readme.getLists() == null || readme.getLists().size() == 0;
                if (isNewsEmpty && isListEmpty) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showSuccess();
                    fillViews();
                }
                // Any non-null entity is cached, even one with both lists empty.
                saveLocalData();
            }
        } else if (mode == MODE_REFRESH) {
            if (readme != null) {
                loadingView.showSuccess();
                fillViews();
            } else {
                loadingView.showFailed();
            }
        } else {
            loadingView.showSuccess();
        }
        if (pullToRefresh != null) {
            pullToRefresh.onPullDownRefreshComplete();
        }
    }

    private void fillViews() {
        // Slides are rebound and the list is cleared first, so the adapter always holds exactly
        // the current entity's items.
        slideView.bindSlides(readme.getSlides());
        if (readme.getLists() == null) {
            adapter.clear();
        } else {
            adapter.clear();
            adapter.appendItems(readme.getLists());
        }
    }

    private void loadFromNetwork(final int mode) {
        // While the loading view reports a load in progress, a new pull starts no second request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        readmeRequest = CTMediaCloudRequest.getInstance().requestReadmeList(menuId, ReadmeEntity.class, new CmsSubscriber<ReadmeEntity>(currentActivity) {
            @Override
            public void onSuccess(ReadmeEntity readme) {
                // Stored before onDataLoaded because fillViews and saveLocalData read the field.
                ReadmeFragment.this.readme = readme;
                updateRefreshTime();
                onDataLoaded(true, mode);
            }

            @Override
            public void onFailure(String msg) {
                onDataLoaded(false, mode);
            }
        });
    }

    private void loadLocalData() {
        final HandlerThread handlerThread = new HandlerThread("query_local");
        handlerThread.start();
        // One-shot worker: it handles its single message and then quits its thread.
        Handler localHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Keys include menuId so each menu keeps its own cached entity and read ids.
                String entityKey = "readme_entity_" + menuId;
                String readIdKey = "readme_readid_list_" + menuId;
                readme = (ReadmeEntity) AppUtil.loadDataFromLocate(currentActivity, entityKey);
                readIdList = (ArrayList<String>) AppUtil.loadDataFromLocate(currentActivity, readIdKey);
                if (readIdList == null) {
                    readIdList = new ArrayList<>();
                }
                adapter.setReadIdList(readIdList, menuId);
                long current = System.currentTimeMillis() / 1000L;
                long delta = current - lastRefreshTime;

                // reload from network when cache is missing or older than five minutes
                Message message = Message.obtain();
                // Example: lastRefreshTime 1000 and current 1400 give delta 400 > 300, so the
                // network is used. A lastRefreshTime of 0 also forces a fetch. Without a network
                // the cache path runs even when readme is null, and that case ends in showEmpty.
                if (AppUtil.isNetworkAvailable(currentActivity) && (readme == null || delta > 5 * 60 || lastRefreshTime == 0)) {
                    message.what = MSG_REFRESH_NET;
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_REFRESH_LOCAL;
                    handler.sendMessage(message);
                }
                handlerThread.quit();
            }
        };
        localHandler.sendEmptyMessage(0);
    }

    private void saveLocalData() {
        final HandlerThread handlerThread = new HandlerThread("save_local");
        handlerThread.start();
        // Writes whatever readme holds when the message is handled, then quits its thread.
        Handler localHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String entityKey = "readme_entity_" + menuId;
                AppUtil.saveDataToLocate(currentActivity, entityKey, readme);
                handlerThread.quit();
            }
        };
        localHandler.sendEmptyMessage(0);
    }

    private void updateRefreshTime() {
        // The label is formatted from milliseconds, while the stored value is in seconds.
        String timeLabel = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        if (pullToRefresh != null) {
            pullToRefresh.setLastUpdatedLabel(timeLabel);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.layout_fragment_readme;
    }

    @Override
    protected void afterViewInit() {
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0L);
        // Seconds are multiplied back to milliseconds for the label; the stored value defaults to
        // 0 when there has never been a refresh.
        String timeLabel = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        pullToRefresh.setLastUpdatedLabel(timeLabel);
        // auto refresh
        pullToRefresh.doPullRefreshing(true, 100L);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when "menu_id" is absent.
            menuId = getArguments().getInt("menu_id");
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.setVisibility(View.GONE);
                // firstLoad is already false by now, so a retry goes to the network.
                pullToRefresh.doPullRefreshing(true, 100L);
            }
        });
        pullToRefresh = findView(com.wondertek.cj_yun.R.id.pull_to_recyclerview);
        // Only pull-down is enabled; onPullUpToRefresh is left empty.
        pullToRefresh.setScrollLoadEnabled(false);
        pullToRefresh.setPullLoadEnabled(false);
        pullToRefresh.setOnRefreshListener(this);
        listView = pullToRefresh.getRefreshableView();
        slideView = createSlideView();
        LinearLayout layout = new LinearLayout(currentActivity);
        // The slide view is wrapped in a LinearLayout that becomes the list header.
        layout.addView(slideView);
        listView.addHeaderView(layout);
        // Slide taps come back through onListItemClick with the slide position.
        slideView.setSingleTouchListener(this);
        adapter = new ReadmeNewsAdapter(currentActivity, pageSource);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        if (firstLoad) {
            firstLoad = false;
            loadLocalData();
        } else {
            if (readme == null) {
                loadFromNetwork(MODE_REFRESH);
            } else {
                loadFromNetwork(MODE_LOAD_MORE);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
    }

    @Override
    public void onListItemClick(int position) {
        // Copies the slide list, sets pageSource on the tapped item, and opens the detail screen
        // with the whole list and the position.
        if (readme != null && readme.getSlides() != null) {
            List<NewItem> list = new ArrayList<>();
            list.addAll(readme.getSlides().getLists());
            list.get(position).setPageSource(pageSource);
            ActivityUtils.startNewsDetailActivity(currentActivity, position, list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the readme request if one is still running when the fragment is destroyed.
        cancelApiRequest(readmeRequest);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (slideView != null) {
            // Auto-play stops when the fragment or its tab is hidden and restarts when it is shown
            // again.
            slideView.stopAutoPlay();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideView != null) {
            slideView.startAutoPlay();
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (slideView != null) {
            slideView.stopAutoPlay();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (slideView != null) {
            slideView.startAutoPlay();
        }
    }

}
