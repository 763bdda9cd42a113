/*
 * Shows a live feed: posts grouped under day labels, a header built from staticed items, and like
 * and meta data delivered as Handler messages. A content request carries the id of the first list
 * item for state 0, whose results are prepended, or of the last item for state 1, whose results
 * are appended. Each response, success or failure, schedules another state-0 request ten seconds
 * later. The feed therefore polls until the tab pauses or the fragment is destroyed. A fixed day
 * label follows the first visible row, and login events re-request likes.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.drabetro.cloud.adapters.LiveAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.helper.LiveHelper;
import com.drabetro.cloud.listener.LiveScrollListener;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LiveFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {

    private LoadingView loadingView;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private LiveAdapter adapter;
    private LinearLayout headerLayout;
    /**
     * Seconds since the epoch, persisted under refreshTimeKey.
     */
    private long lastRefreshTime;
    private int liveId;
    private String title, contentId, shareSiteId;
    private boolean paused = false;
    private HashMap<Integer, Boolean> likedMap;
    /**
     * Kept so onDestroy can cancel the in-flight content request.
     */
    private OpenCmsClient requestClient;
    /**
     * True while a pull-triggered request is in flight; pull callbacks ignore new pulls while it
     * is set.
     */
    private boolean loading;
    private LiveScrollListener listener;
    private TextView dayText;
    /**
     * One key for every live fragment, so all live pages share one stored refresh time.
     */
    private final String refreshTimeKey = "LIVE_REFRESH_TIME";
    /**
     * Selects the full-screen loading view and the first-page paging check; cleared by the first
     * onLoadFinished.
     */
    private boolean firstLoad = true;
    /**
     * Set false once a qualifying page returns fewer than 5 items; nothing sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Appends older items, labelling each with its day and keeping the label only on the first
     * item of each day. The backward walk compares each item with the one after it and clears the
     * later item's label, so days A, A, B end as A, null, B. If the nearest labelled adapter item
     * from the bottom has the same day as the first new item, the new item's label is cleared too.
     * list must be non-empty, which handleContent ensures.
     */
    private void appendItems(List<LiveMetaDataEntity> list) {
        if (list == null) {
            return;
        }
        // Only the first item of each day keeps its date label
        LiveMetaDataEntity prevItem = null;
        for (int i = list.size() - 1; i >= 0; i--) {
            LiveMetaDataEntity item = list.get(i);
            String day = formatPublishedDate(item.getPublished_ts());
            item.date = day;
            if (prevItem != null && prevItem.date.equals(day)) {
                prevItem.date = null;
            }
            prevItem = item;
        }
        // Scans up from the bottom for the last labelled item. If none has a label, sameDayItem
        // ends without a label and the join check is skipped.
        int count = adapter.getCount();
        LiveMetaDataEntity sameDayItem = null;
        for (int i = count - 1; i >= 0; i--) {
            sameDayItem = adapter.getItem(i);
            if (sameDayItem == null) {
                continue;
            }
            if (sameDayItem.date != null) {
                break;
            }
        }
        if (sameDayItem != null && sameDayItem.date != null) {
            if (sameDayItem.date.equals(prevItem.date)) {
                prevItem.date = null;
            }
        }
        adapter.appendData(list);
    }

    /**
     * Prepends newer items using the same per-day labelling. lastItem becomes the labelled head of
     * the list's final day run: the first item whose next item has a different day, or list.get(0)
     * when every item shares one day. For days B, A, A it is index 1. If the first labelled
     * adapter item has that day, its label is removed, since the prepended run now starts the day
     * above it.
     */
    private void prependItems(List<LiveMetaDataEntity> list) {
        if (list == null) {
            return;
        }

        int size = list.size();
        boolean isFirst = true;
        LiveMetaDataEntity lastItem = null;
        LiveMetaDataEntity prevItem = null;
        for (int i = size - 1; i >= 0; i--) {
            LiveMetaDataEntity item = list.get(i);
            String day = formatPublishedDate(item.getPublished_ts());
            item.date = day;
            if (prevItem != null && prevItem.date.equals(day)) {
                prevItem.date = null;
            } else if (isFirst && prevItem != null) {
                lastItem = prevItem;
                isFirst = false;
            }
            prevItem = item;
        }
        if (lastItem == null) {
            lastItem = prevItem;
        }
        int count = adapter.getCount();
        LiveMetaDataEntity sameDayItem = null;
        // Scans down from the top for the first labelled adapter item.
        for (int i = 0; i < count; i++) {
            sameDayItem = adapter.getItem(i);
            if (sameDayItem == null) {
                continue;
            }
            if (sameDayItem.date != null) {
                break;
            }
        }
        if (sameDayItem != null && sameDayItem.date != null) {
            if (sameDayItem.date.equals(lastItem.date)) {
                sameDayItem.date = null;
            }
        }
        adapter.prependData(list);
    }

    /**
     * Completes the indicator matching state (0 pull-down, 1 pull-up) and decides whether more
     * pages exist: 5 or more items keep loading enabled, fewer end it. Only the first load,
     * whatever its state, or a later pull-up with a response changes this, so state-0 polling
     * never turns paging off. Example: a first page of 3 items sets hasMore false. The refresh
     * time is saved on every call, including failures.
     */
    private void onLoadFinished(LiveContentEntity entity, int state) {
        loading = false;
        if (state == 0) {
            refreshList.onPullDownRefreshComplete();
        }

        if (state == 1) {
            refreshList.onPullUpRefreshComplete();
        }

        if (firstLoad) {
            firstLoad = false;
            if (entity != null) {
                if (entity.getData() != null && entity.getData().size() >= 5) {
                    refreshList.setHasMoreData(true);
                } else {
                    refreshList.setHasMoreData(false);
                    hasMore = false;
                }
            }
        } else {
            if (entity != null && state == 1) {
                if (entity.getData() != null && entity.getData().size() >= 5) {
                    refreshList.setHasMoreData(true);
                } else {
                    refreshList.setHasMoreData(false);
                    hasMore = false;
                }
            }
        }
        saveRefreshTime();
    }

    /**
     * Treats date as seconds since the epoch and formats it as a day string in the default time
     * zone. A value that fails to parse, including null, is returned unchanged.
     */
    private String formatPublishedDate(String date) {
        long d;
        try {
            d = Long.parseLong(date);
        } catch (Exception e) {
            return date;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(d * 1000));
    }

    /**
     * Rebuilds the header from the staticed items, first detaching and emptying the old header so
     * views are not duplicated. Items are added walking from the end of the list, so the header
     * shows them in reverse order. Each item reuses the liked state of the entry with the same id
     * in the previous static map. An empty or null list only resets the map, and no header is
     * re-added.
     */
    private void updateHeader(List<LiveMetaDataEntity> list) {
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerLayout);
            headerLayout.removeAllViews();
        }
        ArrayMap<Integer, LiveMetaDataEntity> metaData = new ArrayMap<>();
        if (list == null || list.size() == 0) {
            adapter.setStaticMap(metaData);
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                LiveMetaDataEntity prevData = null;
                LiveMetaDataEntity staticedEntity = list.get(i);
                staticedEntity.date = formatPublishedDate(staticedEntity.getPublished_ts());
                metaData.put(staticedEntity.getId(true), list.get(i));
                LiveAdapter.LiveItemView itemView = adapter.new LiveItemView(currentActivity);
                if (adapter.getStaticMap() != null) {
                    prevData = adapter.getStaticMap().get(staticedEntity.getId(true));
                }
                if (prevData != null) {
                    staticedEntity.setLiked(prevData.isLiked());
                }
                itemView.bindData(staticedEntity, true);
                headerLayout.addView(itemView);
            }
            adapter.setStaticList(list);
            listView.addHeaderView(headerLayout);
            adapter.setStaticMap(metaData);
        }
    }

    /**
     * The header is rebuilt from every non-null response, even one with no list items. State 0
     * then prepends with the new-data tip; any other state appends.
     */
    private void handleContent(LiveContentEntity entity, int state) {
        if (entity == null) {
            return;
        }
        updateHeader(entity.getStaticed());
        if (entity.getData() == null || entity.getData().size() <= 0) {
            return;
        }

        if (state == 0) {
            if (listener != null) {
                listener.showNewDataTip(1, true);
            }
            prependItems(entity.getData());
        } else {
            appendItems(entity.getData());
        }
    }

    /**
     * Likes are requested only for a logged-in member; the handler is passed so results come back
     * as messages.
     */
    private void requestLikes() {
        if (AccountUtils.isLogin(currentActivity)) {
            String memberId = AccountUtils.getMemberId(currentActivity);
            LiveHelper.requestLikes(currentActivity, shareSiteId, memberId, contentId, liveId, handler);
        }
    }

    /**
     * Loads one page of live content. While the loading view is busy or the tab is paused, the
     * request is dropped. In that case the loading flag is still cleared and the matching
     * indicator completed, so the spinner stops. The cursor id is the first item's id for state 0
     * or the last item's for state 1, and 0 on an empty list.
     */
    private void requestData(final int state) {
        if (loadingView.isShowingLoading() || paused) {
            loading = false;
            if (state == 1) {
                refreshList.onPullUpRefreshComplete();
            } else {
                refreshList.onPullDownRefreshComplete();
            }
            return;
        }
        int id = 0;
        if (adapter.getCount() > 0) {
            if (state == 0) {
                id = adapter.getItem(0).getId(true);
            } else {
                id = adapter.getItem(adapter.getCount() - 1).getId(true);
            }
        }

        // Only the very first load shows the full-screen loading view; later loads just flag it as
        // loading.
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        requestClient = CTMediaCloudRequest.getInstance().requestLiveContent(liveId, id, state, shareSiteId, false,
                LiveContentEntity.class,
                new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {
                    @Override
                    public void onSuccess(LiveContentEntity entity) {
                        // Content is shown when the response has list or staticed items, or when
                        // items are already on screen. Only an empty response on an empty list
                        // shows the empty state.
                        if (entity != null && ((entity.getData() != null && entity.getData().size() != 0) || (entity.getStaticed() != null && entity.getStaticed().size() != 0))
                                || adapter.getCount() != 0) {
                            loadingView.showSuccess();
                            onLoadFinished(entity, state);
                            handleContent(entity, state);
                            // Every outcome reschedules, which keeps the ten-second polling loop
                            // going.
                            scheduleRefresh();
                            return;
                        }
                        loadingView.showEmpty(R.drawable.no_data_live, R.string.no_live_data);
                        onLoadFinished(null, state);
                        scheduleRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadFinished(null, state);
                        // A failure keeps existing items visible; the failure view appears only
                        // when the list is empty.
                        if (adapter.getCount() == 0) {
                            loadingView.showFailed();
                        } else {
                            loadingView.showSuccess();
                        }
                        scheduleRefresh();
                    }
                });
    }

    private void requestMetaData() {
        LiveHelper.requestMetaData(currentActivity, shareSiteId, contentId, handler);
    }

    /**
     * Stores the time in seconds under the shared key and shows it formatted as the last-updated
     * label.
     */
    private void saveRefreshTime() {
        String time = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        refreshList.setLastUpdatedLabel(time);
    }

    /**
     * Removing the pending task first keeps at most one refresh queued. refreshTask calls
     * requestData(0) directly, without setting the loading flag.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 10 * 1000);
    }

    /**
     * Sets the fixed day label from the first visible row. Positions below the header count index
     * the static list. Later positions are shifted by the header count, so with one header row,
     * position 3 maps to adapter item 2. A row with no day label leaves the text unchanged.
     */
    private void updateFixedDay() {
        if (listView == null || adapter == null || adapter.getCount() == 0) {
            return;
        }
        int position = listView.getFirstVisiblePosition();
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        LiveMetaDataEntity entity;
        if (position < listView.getHeaderViewsCount()) {
            entity = adapter.getStaticList().get(position);
        } else {
            entity = adapter.getItem(position - listView.getHeaderViewsCount());
        }

        if (entity == null || TextUtils.isEmpty(entity.date)) {
            return;
        }
        dayText.setText(entity.date);
    }

    /**
     * Receives asynchronous results: what 101 carries the liked-state map and 103 the meta data
     * list, each pushed into the adapter when it exists. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    likedMap = (HashMap<Integer, Boolean>) msg.obj;
                    if (adapter != null) {
                        adapter.setLikedMap(likedMap);
                    }
                    break;
                case 103:
                    ArrayList metaDataList = (ArrayList) msg.obj;
                    if (adapter != null) {
                        adapter.setMetaDataList(metaDataList);
                    }
                    break;
            }
        }
    };

    /**
     * Polling step that fetches newer items; requestData reschedules it after each response.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestData(0);
        }
    };

    /**
     * Hides the new-data tip and jumps to the first row.
     */
    public void scrollToTop() {
        if (listener != null) {
            listener.showNewDataTip(1, false);
        }
        listView.setSelection(0);
    }

    /**
     * Pulls are ignored while a pull-triggered request is in flight; otherwise a newer page (state
     * 0) is requested.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (loading) {

        } else {
            loading = true;
            requestData(0);
        }
    }

    public void setListener(LiveScrollListener listener) {
        this.listener = listener;
    }

    /**
     * EventBus callback registered in afterViewInit; only a successful login re-requests likes.
     */
    public void afterLogin(LoginAccountEntity accountEntity) {
        if (accountEntity.loginType == LoginType.LOGIN && accountEntity.isSuccess) {
            requestLikes();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_layout;
    }

    /**
     * Unregistering first means a repeated call does not register twice. Likes and meta data are
     * requested alongside the first content page.
     */
    @Override
    protected void afterViewInit() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        requestLikes();
        requestMetaData();
        requestData(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing arguments leave liveId at 0 and the strings null; the adapter is given an empty
        // title instead of null.
        if (getArguments() != null) {
            liveId = getArguments().getInt("liveId");
            title = getArguments().getString("title");
            contentId = getArguments().getString("contentid");
            shareSiteId = getArguments().getString("shareSiteId");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                requestData(0);
            }
        });
        refreshList = findView(R.id.live_listview);
        refreshList.setPullLoadEnabled(false);
        // The pull-up gesture is off, but loading on scroll to the end is enabled.
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnRefreshListener(this);
        listView = refreshList.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The day label reappears when scrolling starts; the pull-down listener hides it
                // while a pull is in progress.
                dayText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching the top clears the new-data tip, but only while this fragment is
                // visible to the user.
                if (firstVisibleItem == 0) {
                    if (getUserVisibleHint() && listener != null) {
                        listener.showNewDataTip(1, false);
                    }
                }
                updateFixedDay();
            }
        });
        refreshList.setOnViewPullDownListener(new PullToRefreshBases.OnViewPullDownListener() {
            @Override
            public void onPullDownEnd() {
                dayText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPullDownStart() {
                dayText.setVisibility(View.GONE);
            }
        });
        adapter = new LiveAdapter(currentActivity, liveId, TextUtils.isEmpty(title) ? "" : title, contentId, shareSiteId);
        listView.setAdapter(adapter);

        // Vertical container for the staticed items, attached as the list header by updateHeader.
        headerLayout = new LinearLayout(currentActivity);
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // Restores the shared refresh time, stored in seconds and converted to milliseconds for
        // the label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0);
        if (refreshList != null) {
            String lastFreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshList.setLastUpdatedLabel(lastFreshTime);
        }
        dayText = findView(R.id.live_fixed_day);
    }

    /**
     * Cancels the in-flight request, clears all handler messages including the polling task,
     * releases the adapter and stops login events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adapter != null) {
            adapter.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isEnableLazyLoad() {
        return false;
    }

    /**
     * Pausing stops polling: queued refreshes are removed, and paused makes requestData drop calls
     * until resume.
     */
    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        paused = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resume restarts the loop with an immediate newer-page request.
     */
    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        paused = false;
        requestData(0);
    }

    /**
     * When no more pages exist, completes both indicators and reasserts no-more-data instead of
     * requesting; otherwise an older page (state 1) is fetched.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (loading) {

        } else {
            if (!hasMore) {
                refreshList.onPullDownRefreshComplete();
                refreshList.onPullUpRefreshComplete();
                refreshList.setHasMoreData(false);
                return;
            }
            loading = true;
            requestData(1);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
