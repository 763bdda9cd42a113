/*
 * Shows a pull-to-refresh feed of platform items for one menu, with a header that holds a
 * recommendation strip, an ask bar and two subscription shortcuts. afterViewInit restores the
 * saved refresh label and starts a pull refresh, and that pull-down calls loadData for page 1.
 * Scrolling to the end calls loadData again while the last successful response reported a next
 * page. Each success ends the refresh animation, stores the refresh time under menuId, fills the
 * list and header, and then advances page. Clicks on items, recommendations and shortcuts each
 * open a detail or subscription activity.
 */
package app.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.officialaccount.activity.MySubscriptionActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.views.PublicPlatformAskBarView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

import app.platform.PlatformFeedAdapter;
import app.helpers.NewsItemHelper;

public class PlatformFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener, PublicPlatformRecommendView.OnRecommendItemClickListener {

    /**
     * Path label read from the arguments; it is forwarded to news detail screens and prefixed to
     * recommended account names.
     */
    private String pageSource;

    /**
     * Next page to request. It is reset to 1 on pull-down and incremented only after a successful
     * response, so a failed request retries the same page.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set from the last successful response and false until one arrives, so a pull-up before any
     * success only closes the footer.
     */
    private boolean hasNextPage;
    /**
     * Time of the last successful refresh in epoch seconds, stored per menuId.
     */
    private long lastRefreshTime = 0;
    private MenuChildEntity menuEntity;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformFeedAdapter adapter;
    private String menuId;
    /**
     * Handle of the latest request only; each loadData call overwrites it, and onDestroy cancels
     * this one.
     */
    private OpenCmsClient requestClient;
    private LinearLayout subscribeLayout;
    private PublicPlatformRecommendView recommendView;
    private PublicPlatformAskBarView askBarView;
    private TextView subscribeMoreIcon, mySubscriptionIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform;
    }

    /**
     * Stores seconds (millis / 1000) under menuId so afterViewInit can multiply back by 1000; the
     * label shown here uses the full millisecond time.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, lastRefreshTime);
        refreshView.setLastUpdatedLabel(label);
    }

    private void openNewsDetail(String contentId) {
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("pageSource", pageSource);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * Closes both the header and footer indicators, whichever one started the load; only a success
     * updates the saved time.
     */
    private void finishRefresh(boolean isSuccess) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    /**
     * Runs after showData so that showData still sees the page number that was just loaded. A null
     * entity or list counts as no next page. Example: page 1 loads with nextpage true, page
     * becomes 2, and the next pull-up asks for page 2.
     */
    private void updatePaging(PlatformEntity platformEntity) {
        hasNextPage = platformEntity != null && platformEntity.getList() != null && platformEntity.getList().isNextpage();
        page++;
        if (!hasNextPage) {
            refreshView.setHasMoreData(false);
        }
    }

    /**
     * On page 1 the adapter is cleared before appending, so a pull-down replaces the feed while
     * later pages append. Read flags are applied to the items before they reach the adapter. The
     * ask bar and recommendations are rebound only on page 1, even when the item list is null.
     */
    private void showData(PlatformEntity platformEntity) {
        if(platformEntity !=null) {
            List<PlatformItem> list = platformEntity.getList() != null ? platformEntity.getList().getData() : null;
            AppUtil.setPlatformReadedProperty(currentActivity, list);
            if (list != null) {
                if (page == 1) {
                    adapter.clear();
                }
                adapter.appendToList(list);
            }
            if (page == 1) {
                askBarView.bindData(platformEntity.getFaq());
                recommendView.bindData(platformEntity.getRecommend());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        // Resetting page makes showData clear the list and rebind the header for this load.
        page = 1;
        loadData();
    }

    //第一次进入
    @Override
    protected void afterViewInit() {
        // The saved value is in seconds and is converted to milliseconds for the label; the pull
        // refresh below triggers the first load.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0);
        if (refreshView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(label);
        }
        refreshView.doPullRefreshing(true, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // menuId stays null when no entity argument is given; it is the preference key for the
        // refresh time.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuEntity != null) {
            menuId = String.valueOf(menuEntity.getMenuid());
        }
        pageSource = getArguments().getString("pageSource");
    }

    @Override
    protected void initView(View rootView) {
        refreshView = findView(R.id.public_platform);
        refreshView.setFooterBackgroundColor(getResources().getColor(R.color.color_ffffff));
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        // More pages load when the list scrolls to its end, not through a pull-up gesture.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new PlatformFeedAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The header is added after the adapter is set and before any load, since showData binds
        // recommendView and askBarView.
        addHeaderView();
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    //recycleview item的点击事件
    @Override
    public void itemClick(int position, View view) {
        // position indexes the adapter list directly. The item is flagged read in memory and its
        // view is marked through a PLATFORM-prefixed content id before the detail screen opens.
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            PlatformItem item = (PlatformItem) adapter.getList().get(position);
            item.setIsReaded(1);
            NewsItemHelper.markAsRead(currentActivity, view, "PLATFORM" + item.getContentId());
            openNewsDetail(item.getContentId());
        }
    }

    //推荐公共号的点击事件
    @Override
    public void onRecommendItemClick(View view, int position) {
        if (recommendView != null && recommendView.getmPlatformList() != null) {
            List<PlatformDetailEntity> mPlatformList = recommendView.getmPlatformList();
            Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
            intent.putExtra("accountid", mPlatformList.get(position).getAccountId());
            // Builds the page source path: with pageSource Home and account name News this gives
            // Home/News, and with an empty pageSource just News.
            intent.putExtra("pageSource", TextUtils.isEmpty(pageSource) ? mPlatformList.get(position).getAccountName() : pageSource + "/" + mPlatformList.get(position).getAccountName());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.my_subscription_ll) {
            startActivity(new Intent(currentActivity, MySubscriptionActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else if (viewId == R.id.subscribe_more_ll) {
            startActivity(new Intent(currentActivity, PlatformMoreActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    /**
     * The header is inflated without a parent and added to the recycler. Both shortcut rows route
     * their clicks to onClick, and both icon text views get an icon string in the same color.
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(currentActivity).inflate(R.layout.platform_top, null);
        recommendView = headerView.findViewById(R.id.recommend_public_platform);
        recommendView.setOnRecommendItemClick(this);
        askBarView = headerView.findViewById(R.id.ask_bar_public_platform);
        subscribeLayout = headerView.findViewById(R.id.ll_subscribe);
        headerView.findViewById(R.id.my_subscription_ll).setOnClickListener(this);
        headerView.findViewById(R.id.subscribe_more_ll).setOnClickListener(this);
        subscribeMoreIcon = headerView.findViewById(R.id.subscribe_more_icon);
        mySubscriptionIcon = headerView.findViewById(R.id.my_subscription_icon);
        BgTool.setTextColorAndIcon(getContext(), subscribeMoreIcon, R.string.text_icon_public_platform_subscribe_more, R.color.color_222222, true);
        BgTool.setTextColorAndIcon(getContext(), mySubscriptionIcon, R.string.text_icon_public_platform_my_subscription, R.color.color_222222, true);
        recyclerView.addHeaderView(headerView);
    }

    /**
     * Requests the member's home page for the current page. On success the order is: end the
     * refresh, show the shortcuts, fill the list, then advance paging.
     */
    private void loadData() {
        requestClient = CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity), page, pageSize, PlatformEntity.class, new CmsSubscriber<PlatformEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformEntity platformEntity) {
                finishRefresh(true);
                subscribeLayout.setVisibility(View.VISIBLE);
                showData(platformEntity);
                updatePaging(platformEntity);
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the shortcuts are still shown and page is left unchanged.
                subscribeLayout.setVisibility(View.VISIBLE);
                finishRefresh(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // With no next page, the footer is closed and marked as having no more data, and no
        // request is made.
        if (hasNextPage) {
            loadData();
        } else {
            this.refreshView.onPullDownRefreshComplete();
            this.refreshView.onPullUpRefreshComplete();
            this.refreshView.setHasMoreData(false);
        }
    }

    //fragment暂停时，停止视频播放
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pauses the shared video player when the fragment goes to the background;
        // onTabPauseFragment does the same when its tab is paused.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    //fragment暂停时，停止视频播放
    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        IjkVideoPlayerManager.getInstance().onPause();
    }
}
