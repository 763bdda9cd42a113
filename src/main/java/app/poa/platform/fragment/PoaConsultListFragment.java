/*
 * Base class for paged consult lists. afterViewInit shows the saved refresh time and loads the
 * current page, pull-down goes back to page 1, and reaching the end of the list asks for the next
 * page. Subclasses supply the request through requestList and set cacheKey. Each success replaces
 * the rows on page 1 or appends them otherwise, stores the refresh time in seconds under cacheKey
 * and advances page.
 */
package app.poa.platform.fragment;

import android.view.View;

import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import app.cloud.platform.poa.adapter.PoaConsultAdapter;

/**
 * 问政列表：下拉刷新、滚动加载（每页由子类的 requestList 请求），刷新时间按 cacheKey 保存
 */
public abstract class PoaConsultListFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Preference key for the last refresh time; the subclass must set it before afterViewInit
     * reads it.
     */
    protected String cacheKey;
    /** 列表上方的标题栏 */
    protected View topView;
    protected PoaConsultAdapter adapter;
    protected PullToRefreshRecyclerView refreshView;
    protected LoadingView loadingView;
    /**
     * Next page to request: it starts at 1, is reset by pull-down and advances only after a
     * success.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        // Scroll loading is used instead of pull-up loading, so onPullUpToRefresh fires when the
        // end of the list is reached.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(R.id.loading_view);
        // A click on the failed view reruns the whole start: the label, the loader and a load of
        // the current page.
        loadingView.setFailedClickListener(this::afterViewInit);
        topView = new TitleView(currentActivity, null);
        // The title view is the list's header row and is added before the adapter is set.
        refreshView.getRefreshableView().addHeaderView(topView);
        adapter = new PoaConsultAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        refreshView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // The key stores seconds and the formatter takes milliseconds; a missing key gives 0.
        refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(
                XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0) * 1000));
        loadingView.startLoading();
        loadList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshView) {
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshView) {
        loadList();
    }

    /**
     * Row clicks and plain clicks do nothing in this base class.
     */
    @Override
    public void itemClick(int position, View view) {
    }

    @Override
    public void onClick(View v) {
    }

    private void loadList() {
        requestList(page, new CmsSubscriber<ConsultListDataEntity>(currentActivity) {
            @Override
            public void onSuccess(ConsultListDataEntity data) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // Whole seconds are stored, e.g. 5500 ms becomes 5 and is shown again as 5000 ms.
                long now = System.currentTimeMillis() / 1000;
                XmlUtils.getInstance(currentActivity).saveKey(cacheKey, now);
                refreshView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(now * 1000));
                // page is checked before it advances: page 1 replaces the rows, which drops the
                // old ones after a pull-down, and later pages append.
                if (page == 1) {
                    adapter.setList(data.getData());
                } else {
                    adapter.appendList(data.getData());
                }
                // The no-data state shows only when the list is empty after the update.
                if (adapter.getItemCount() == 0) {
                    loadingView.showNoData();
                } else {
                    loadingView.stopLoading();
                }
                // A false nextpage turns off further scroll loads.
                refreshView.setHasMoreData(data.isNextpage());
                // A failure never reaches this line, so the next try asks for the same page again.
                page++;
            }

            @Override
            public void onFailure(String error) {
                refreshView.onPullDownRefreshComplete();
                refreshView.onPullUpRefreshComplete();
                // When rows are already shown, a failure shows nothing and the rows remain.
                if (adapter.getItemCount() == 0) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    /** 请求第 page 页 */
    protected abstract void requestList(int page, CmsSubscriber<ConsultListDataEntity> callback);
}
