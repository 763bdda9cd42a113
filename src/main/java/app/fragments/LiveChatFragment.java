/*
 * Shows a live event's chat messages in a pull-to-refresh list and keeps them current by polling.
 * loadMessages pages from the last adapter item (type 0) or the first (type 1) using that item's
 * id. Results are reversed and added at the matching end of the adapter. Every response, success
 * or failure, schedules another type 0 load ten seconds later, and onDestroy cancels both the
 * request and any pending poll. An optional LiveChatListener receives the message texts and
 * new-message tip changes.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LiveChatAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.listener.LiveChatListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.ReversePullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.Collections;

/**
 * @description 直播聊天
 */

public class LiveChatFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {
    private LoadingView loadingView;
    private ReversePullToRefreshListView refreshLayout;
    private ListView listView;
    private LiveChatAdapter chatAdapter;
    private OpenCmsClient liveRequest;

    private int liveId;
    private String contentId;
    private String shareSiteId;

    private Handler handler = new Handler();
    private LiveChatListener listener;

    /**
     * The polling task; it always loads with type 0.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadMessages(0);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.live_chat_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        liveId = getArguments().getInt("liveId");
        contentId = getArguments().getString("contentid");
        shareSiteId = getArguments().getString("shareSiteId");
    }

    @Override
    protected void initView(View view) {
        refreshLayout = findView(R.id.live_pull_listview);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setLastUpdatedLabel("");
        // Further loading is triggered by scrolling to the end, not by pulling up.
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setPullLoadEnabled(false);

        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadingView.showSuccess();
                loadMessages(0);
            }
        });
        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Reaching item 0 while this page is visible to the user clears the new-message
                // tip. The first argument 2 is the same in every tip call in this class.
                if (firstVisibleItem == 0 && getUserVisibleHint() && listener != null) {
                    listener.setNewMessageTip(2, false);
                }
            }
        });
        listView = refreshLayout.getRefreshableView();
        listView.setBackgroundResource(R.color.color_f0f0f0);
        chatAdapter = new LiveChatAdapter(currentActivity, liveId);
        listView.setAdapter(chatAdapter);
        findView(R.id.pull_to_load_footer_content).setBackgroundResource(R.color.color_f0f0f0);
    }

    @Override
    protected void afterViewInit() {
        // Starts the first load through the refresh layout rather than by calling loadMessages
        // directly.
        refreshLayout.startRefreshing(true,50);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isEnableLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(liveRequest);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadMessages(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With an empty adapter there is no first item to page from, so a pull-up falls back to a
        // type 0 load.
        if (chatAdapter.getCount() == 0) {
            onPullDownToRefresh(refreshView);
        } else {
            loadMessages(1);
        }
    }

    private String[] extractTexts(LiveContentEntity entity) {
        if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
            return new String[]{};
        }
        String[] texts = new String[entity.getData().size()];
        for (int i = 0; i < entity.getData().size(); i++) {
            texts[i] = entity.getData().get(i).getText();
        }
        return texts;
    }

    private void handleMessages(LiveContentEntity entity, int type) {
        if (isEmptyData(entity)) {
            return;
        }
        // Reverses the list in place, so the entity's own data order changes as well.
        Collections.reverse(entity.getData());
        // Type 0 results are appended to the end and raise the tip; type 1 results are prepended
        // and leave the tip alone.
        if (type == 0) {
            if (listener != null) {
                listener.setNewMessageTip(2, true);
            }
            chatAdapter.appendItems(entity.getData());
        } else {
            chatAdapter.prependItems(entity.getData());
        }
        if (listener != null) {
            // Runs after the reverse, so the texts reach the listener in the order they were added
            // to the adapter.
            listener.onNewMessages(extractTexts(entity));
        }
    }

    private boolean isEmptyData(LiveContentEntity entity) {
        return entity == null || entity.getData() == null || entity.getData().size() == 0;
    }

    private void loadMessages(final int type) {
        // The loading view's flag serves as an in-flight guard. A poll that fires during a request
        // is dropped, not queued; the running request's callback schedules the next one.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // For example, with ten items, type 0 sends the id of item 9 and type 1 sends the id of
        // item 0; an empty adapter sends 0.
        int id = 0;
        if (chatAdapter.getCount() > 0) {
            LiveMetaDataEntity data;
            if (type == 0) {
                data = chatAdapter.getItem(chatAdapter.getCount() - 1);
            } else {
                data = chatAdapter.getItem(0);
            }
            id = data.getId(false);
        }
        liveRequest = CTMediaCloudRequest.getInstance().requestLiveContent(liveId, id, type, shareSiteId, true, LiveContentEntity.class,
                new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {

                    @Override
                    public void onSuccess(LiveContentEntity entity) {
                        updateRefreshState(entity, type);
                        // The empty-chat illustration appears only when nothing has been loaded
                        // yet. An empty result with messages already shown keeps the list.
                        if (isEmptyData(entity) && chatAdapter.getCount() == 0) {
                            loadingView.showCustomEmpty(R.drawable.no_data_chat, R.string.no_chat_data);
                        } else {
                            loadingView.showSuccess();
                            handleMessages(entity, type);
                        }
                        scheduleRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        updateRefreshState(null, type);
                        // A failure while messages are shown keeps them visible instead of showing
                        // the error state.
                        if (chatAdapter.getCount() == 0) {
                            loadingView.showFailed();
                        } else {
                            loadingView.showSuccess();
                        }
                        scheduleRefresh();
                    }
                });
    }

    private void scheduleRefresh() {
        // Removing the task first keeps at most one pending poll.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 10000);
    }

    private void updateRefreshState(LiveContentEntity entity, int type) {
        refreshLayout.finishPullDown();
        refreshLayout.finishPullUp();
        // Only type 1 loads change can-load-more. Fewer than 5 results (for example 3) turn
        // further loading off; 5 or more keep it on.
        if (type == 1) {
            if (isEmptyData(entity) || entity.getData().size() < 5) {
                refreshLayout.setCanLoadMore(false);
            } else {
                refreshLayout.setCanLoadMore(true);
            }
        }
    }

    public void resetToLatest() {
        if (listener != null) {
            listener.setNewMessageTip(2, false);
        }
        // Jumps to position 0, where the scroll listener also clears the tip.
        listView.setSelection(0);
    }

    public void setListener(LiveChatListener listener) {
        this.listener = listener;
    }
}
