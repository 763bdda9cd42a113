/*
 * Shows a paged list of live entries from CTMediaCloudRequest.liveList in a RongMeiAdapter, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. loadData is the single entry for the
 * first load, retry, refresh and load-more, and loadingView.isLoading() serves as its in-flight
 * guard. page is the next page to request: it is reset to 1 on refresh and advanced after each
 * page is shown. Tapping an item opens the news detail screen for that entry.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseListAdapter.ItemClickListener {
    private RecyclerView recyclerView;
    private RongMeiAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;

    private String listId;
    private List<NewItem> items = new ArrayList<>();
    private int page = 1;
    private int pageSize = 20;
    /**
     * Chooses the full-screen loading animation; it is cleared only after a success, so a failed
     * first load animates again on retry.
     */
    private boolean firstLoad = true;

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.maigaitixian.R.id.title_view);
        titleView.setTitle(R.string.live);
        refreshLayout = findView(com.xjmty.maigaitixian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RongMeiAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        // The failed view's click retries the same page through loadData.
        loadingView.setFailedClickListener(this::reload);
        adapter.setClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clearing the loading view's flag is what lets loadData and onRefresh start the next request.
     */
    private void finishRefresh() {
        loadingView.setIsLoading(false);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void reload() {
        loadData();
    }

    private void loadData() {
        // A request is already running, so refresh, load-more and retry calls are dropped.
        if (loadingView.isLoading()) return;
        if (firstLoad) {
            loadingView.startLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance()
                .liveList(page,pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
            @Override
            public void onSuccess(LiveListEntity result) {
                finishRefresh();
                firstLoad = false;
                // An empty first page shows the empty view; an empty later page just returns,
                // leaving page and the no-more-data state as they were.
                if (result == null || result.getLists() == null || result.getLists().size() == 0) {
                    if (page == 1) {
                        loadingView.showEmpty();
                    }
                    return;
                }
                showLiveList(result);
            }

            @Override
            public void onFailure(String error) {
                onLoadFailed();
            }
        });
    }

    private void onLoadFailed() {
        finishRefresh();
        // Only a failed first page replaces the screen with the failed view; a later page failure
        // keeps the list already shown.
        if (page == 1) {
            loadingView.showFailed();
        }
    }

    private void showLiveList(LiveListEntity result) {
        if (page == 1 && (result == null || result.getLists() == null || result.getLists().size() == 0)) {
            loadingView.showEmpty();
            return;
        }
        loadingView.loadSuccess();
        // Page 1 clears the adapter, so a refresh replaces the list instead of appending to it.
        if (page == 1) adapter.clear();
        adapter.appendList(result.getLists());
        // The server's next-page flag ends load-more; onRefresh turns it back on by clearing
        // noMoreData.
        if (!result.isNextpage()) {
            refreshLayout.setNoMoreData(true);
        }
        // page advances only after a page is shown, so a failed or empty load asks for the same
        // page again.
        page++;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the adapter's own list, which holds every page appended so far.
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(),
                adapter.getList().get(position),true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is ignored while a request is running, so page is not reset under an in-flight
        // load.
        if (loadingView.isLoading()) return;
        page = 1;
        refreshLayout.setNoMoreData(false);
        loadData();
    }
}
