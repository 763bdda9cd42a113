/*
 * Loads one menu's home page in pages through CTMediaCloudRequest, binds the response's header
 * part (background, title, description) and appends its list items to a RongMeiAdapter inside a
 * SmartRefreshLayout. page and firstLoad carry paging state between requests: a refresh resets
 * page to 1, and each successful append moves it forward. The LoadingView both blocks overlapping
 * requests and switches among loading, empty, error and content states. Scrolling the nested body
 * fades the title bar, and three buttons open radio, TV or newspaper screens.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.TvBroadcastActivity;
import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.RongMeiEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NestedScrollParent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;
import app.ui.util.ImageLoaderUtils;

public class RongMeiFragment extends BaseFragment implements NestedScrollParent.BodyScrollListener, OnRefreshLoadMoreListener, BaseListAdapter.ItemClickListener {
    /**
     * Next page to request, starting at 1; each request asks for pageSize items.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Decides whether a request shows the full loading screen or only sets a busy flag, and
     * whether a failure shows the error screen.
     */
    private boolean firstLoad = true;
    private SmartRefreshLayout refreshLayout;
    private MenuChildEntity childEntity;
    private RecyclerView recyclerView;
    private RongMeiAdapter adapter;
    private RongMeiEntity rongMeiEntity;
    private ImageView headerBgView;
    private TextView nameView;
    private TextView descView;
    private TextView titleView;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rong_mei;
    }

    @Override
    protected void afterViewInit() {
        requestList();
    }

    private void bindHeader(RongMeiEntity.HeaderEntity entity) {
        // Each field is set only when its value is non-empty, so an empty value keeps whatever was
        // shown before.
        if (!TextUtils.isEmpty(entity.getBg())) {
            ImageLoaderUtils.displayImage2(entity.getBg(), headerBgView, ImageOptionsUtils.getListOptions(15));
        }
        if (!TextUtils.isEmpty(entity.getDesc())) {
            descView.setText(entity.getDesc());
        }
        if (!TextUtils.isEmpty(entity.getTitle())) {
            nameView.setText(entity.getTitle());
        }
    }

    // Fades the title bar to white (and its text to black) as the body scrolls
    @Override
    public void onBodyScroll(int scrollY, double alphaDis) {
        // Alpha grows with the scroll distance: scrollY 50 with alphaDis 100 gives 127, so the bar
        // is half-opaque white and the text a grey of 128; at scrollY equal to alphaDis the bar is
        // fully white with black text.
        int alpha = (int) ((float) (Math.abs(scrollY) / alphaDis) * 255f);
        titleView.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        titleView.setTextColor(Color.argb(255, 255 - alpha, 255 - alpha, 255 - alpha));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments childEntity stays null, yet requestList reads its menu id.
            childEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
    }

    @Override
    protected void initView(View view) {
        nameView = findView(R.id.tv_name);
        descView = findView(R.id.tv_desc);
        headerBgView = findView(R.id.iv_header_bg);
        titleView = findView(androidx.core.R.id.title);
        // The bar starts white with black text until the first successful load switches it to
        // transparent with white text.
        titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_ffffff));
        titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_000000));
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                requestList();
            }
        });
        NestedScrollParent scrollParent = findView(R.id.nestedScrollParent);
        scrollParent.setOnBodyScrollListener(this);
        refreshLayout = findView(com.xjmty.maigaitixian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        adapter = new RongMeiAdapter(currentActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        // These three buttons are handled in onClick.
        findView(R.id.listen_radio).setOnClickListener(this);
        findView(R.id.watch_tv).setOnClickListener(this);
        findView(R.id.read_newspapers).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.listen_radio:
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                // Radio and TV open the same activity and differ only in type, 1 here and 0 for
                // TV, both passing childEntity.
                intent.putExtra("type", 1);
                intent.putExtra("newType", true);
                intent.putExtra("entity", childEntity);
                startActivity(intent);
                break;
            case R.id.watch_tv:
                intent.setClass(currentActivity, TvBroadcastActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("newType", true);
                intent.putExtra("entity", childEntity);
                startActivity(intent);

                break;
            case R.id.read_newspapers:
                // The newspaper button does nothing until a response with a header part has been
                // stored.
                if (rongMeiEntity == null || rongMeiEntity.getShangyue() == null) {
                    return;
                }
                intent.setClass(currentActivity, LinkActivity.class);
                intent.putExtra("url", rongMeiEntity.getShangyue().getUrl());
                // The list URL gets a fixed site query parameter appended.
                intent.putExtra("newspapers", rongMeiEntity.getShangyue().getListurl() + "?site=10053");
                intent.putExtra("isNewspapers", true);
                intent.putExtra("isShareVisi", false);
                intent.putExtra("title", getString(R.string.read_newspapers));
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked position indexes the adapter's items directly.
        ActivityUtils.startNewsDetailActivity(currentActivity,new Intent(),new Bundle(),adapter.getItems().get(position),true);
    }

    /**
     * Requests the current page value, which the previous successful append has already advanced.
     */
    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        requestList();
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // Resetting to 1 makes appendList clear the adapter before adding the new items.
        page = 1;
        requestList();
    }

    private void requestList() {
        // Returns while a request is in flight; after the first load only the busy flag is set, so
        // the content stays visible.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        CTMediaCloudRequest.getInstance().requestRongMeiOrLanYueHomeList(childEntity.getMenuid(), page, pageSize, RongMeiEntity.class, new CmsSubscriber<RongMeiEntity>(currentActivity) {
            @Override
            public void onSuccess(RongMeiEntity rongMeiEntity) {
                firstLoad = false;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A missing header part or list shows the empty state, even when this was a later
                // page.
                if (rongMeiEntity == null || rongMeiEntity.getShangyue() == null || rongMeiEntity.getList() == null) {
                    loadingView.showEmpty();
                    return;
                }
                titleView.setBackgroundColor(currentActivity.getResources().getColor(R.color.color_00000000));
                titleView.setTextColor(currentActivity.getResources().getColor(R.color.color_ffffff));
                loadingView.showContent();
                RongMeiFragment.this.rongMeiEntity = rongMeiEntity;
                bindHeader(rongMeiEntity.getShangyue());
                // An empty list returns before appendList, so page is not advanced and the next
                // load-more asks for the same page again.
                if (rongMeiEntity.getList() == null || rongMeiEntity.getList().getLists() == null || rongMeiEntity.getList().getLists().size() <= 0) {
                    return;
                }
                appendList(rongMeiEntity);
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed first load shows the error screen with retry, while later failures keep
                // the current content visible.
                if (firstLoad) {
                    loadingView.showError();
                } else {
                    firstLoad = false;
                    loadingView.showContent();
                }
            }
        });
    }

    private void appendList(RongMeiEntity rongMeiEntity) {
        // Page 1 replaces the items and later pages add to them; when page 1 arrives with nextpage
        // true, page becomes 2 and load-more is left enabled.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(rongMeiEntity.getList().getLists());
        refreshLayout.setNoMoreData(!rongMeiEntity.getList().isNextpage());
        page++;
    }
}
