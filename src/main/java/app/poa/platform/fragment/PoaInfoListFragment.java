/*
 * Shows a paged, pull-to-refresh list of info items whose first page also feeds a slide header
 * above the list. initData reads the content type from the arguments and the last refresh time,
 * initView builds the list with its header and adapter, and afterViewInit starts the first load.
 * Every load goes through loadNews, which calls the overridable requestNews; the shared page field
 * selects the page to fetch and advances only when the server reports another page. Successful
 * loads save the refresh time in seconds under cacheKey.
 */
package app.poa.platform.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchInfoListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.cloud.platform.poa.adapter.PoaInfoAdapter;
import app.cloud.platform.poa.util.PoaInfoNavigator;

public class PoaInfoListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, LoadingView.RetryListener, BaseRecyclerAdapter.OnItemClickListener {

    protected PullToRefreshRecyclerView refreshView; // Pull to refresh
    protected BaseSlideNewsView slideView;
    protected PoaInfoAdapter newsAdapter;
    protected LoadingView loadingView; //Loading view

    /**
     * Read from the "content_type" argument; stays 0 when the fragment has no arguments.
     */
    protected int contentType;
    /**
     * Next page to request; reset to 1 on pull-down and advanced after a successful load that
     * reports a next page.
     */
    protected int page = 1;
    protected int pageSize = 20;

    /**
     * Seconds since the epoch of the last successful load, or 0 when none was stored; 0 also makes
     * refreshIfStale refresh.
     */
    protected long lastRefreshTime = 0;
    protected RecyclerViewWithHeaderFooter recyclerView;

    protected String cacheKey;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "poa_info_list";
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if (getArguments() != null) {
            contentType = getArguments().getInt("content_type");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        // Only scrolling to the end loads the next page; pulling up does not.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(this);
        recyclerView = refreshView.getRefreshableView();
        slideView = new FiveSlideNewsView(currentActivity);
        //List header
        LinearLayout headerView = new LinearLayout(currentActivity);
        // The slide view is wrapped in a plain LinearLayout that is added as the list header.
        headerView.addView(slideView);
        recyclerView.addHeaderView(headerView);
        newsAdapter = new PoaInfoAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    protected void afterViewInit() {
        if (refreshView != null) {
            // The stored value is in seconds, so it is scaled to milliseconds for the label; 1,000
            // s becomes 1,000,000 ms.
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }

        // Skips a second initial load if one is already showing as in progress.
        if (loadingView.isLoading()) {
            return;
        }

        loadingView.startLoading();
        loadNews();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void itemClick(int position, View view) {
        PoaInfoNavigator.openDetail(currentActivity,
                newsAdapter.getItem(position), view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshView) {
        // A pull-down always restarts from the first page, so the success handler clears the
        // adapter and rebuilds the slides.
        page = 1;
        loadNews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshView) {
        loadNews();
    }

    @Override
    public void onRetry() {
        // Clearing the time and passing true makes refreshIfStale start a pull refresh regardless
        // of age.
        lastRefreshTime = 0;
        loadingView.stopLoading();
        refreshIfStale(true);
    }

    protected void showSlides(List<POAInfoItemEntity> topNews) {
        // Hook for subclasses to handle the loaded items.
        SlideNewsEntity slides = new SlideNewsEntity();
        slides.setLists(new ArrayList<NewItem>(topNews));
        slideView.setSlideEntity(slides);
    }

    protected void onLoadFinished() {
        loadingView.stopLoading();
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, matching the scale read in initData and compared in refreshIfStale.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    protected void refreshIfStale(boolean force) {
        if (refreshView == null) {
            return;
        }

        long now = System.currentTimeMillis() / 1000;
        // Refreshes when more than 300 seconds have passed, when nothing was stored, or when
        // forced; with a stored 1,000 and now 1,300 it does not refresh, at 1,301 it does.
        if (now - lastRefreshTime > 300 || lastRefreshTime == 0 || force) {
            refreshView.doPullRefreshing(true, 50);
        }
    }

    protected void loadNews() {
        requestNews(new CmsBackgroundSubscriber<POASearchInfoListEntity>(currentActivity) {
            @Override
            public void onSuccess(POASearchInfoListEntity data) {
                // Runs before the data check, so even an empty response stops the loading view and
                // records the refresh time.
                onLoadFinished();
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    // Captured before page is incremented so the clearing and slide steps below
                    // still see this as the first page.
                    boolean firstPage = page == 1;
                    if (data.isNextpage()) {
                        page++;
                    } else {
                        refreshView.setHasMoreData(false);
                    }
                    if (firstPage) showSlides(data.getData());
                    if (firstPage) {
                        newsAdapter.clear();
                    }
                    newsAdapter.addList(data.getData());
                } else {
                    // An empty later page leaves the existing list as it is; only an empty first
                    // page shows the no-data view.
                    if (page == 1) {
                        loadingView.showNoData();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure ends the refresh indicators but does not save a refresh time.
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                if (page == 1) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    protected void requestNews(CmsBackgroundSubscriber<POASearchInfoListEntity> callback) {
        // Reads page and pageSize when called, so the request targets whatever page the shared
        // counter points to; subclasses may override it to fetch from another source.
        CTMediaCloudRequest.getInstance().requestPOAInfoList(AccountUtils.getMemberId(currentActivity), contentType, "",
                page, pageSize,
                POASearchInfoListEntity.class, callback);
    }
}
