/*
 * Loads service categories and recommendations in a single request, shows the recommendations in a
 * ServiceRecommendView list header and the categories through a new ServiceAdapter. Pull-down
 * refresh and the loading view's retry are the only load triggers, since pull-up and scroll
 * loading are turned off. afterViewInit starts a pull refresh in code, so the first load also runs
 * through RefreshListener into loadServiceData.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.ServiceAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.entities.ServiceRecommendEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.List;

public class ServiceFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private ListView contentListView;
    private ServiceRecommendView recommendView;
    private String pageSource;
    private List<ServiceListEntity> recommends;
    private LoadingView loadingView;
    private List<ServiceNameEntity> serviceTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.service_fragment;
    }

    @Override
    protected void afterViewInit() {
        // Starts the refresh in code so the first load takes the same path as a user's pull.
        listView.doPullRefreshing(true, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            pageSource = this.getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        listView = findView(R.id.pull_list);
        listView.setOnRefreshListener(new RefreshListener());
        // Only pull-down refresh stays active; the pull-up callback is left empty.
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(false);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        contentListView = listView.getRefreshableView();
        recommendView = new ServiceRecommendView(currentActivity);
        // The recommendation header is added before any adapter is set on the list.
        contentListView.addHeaderView(recommendView);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadServiceData();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            loadServiceData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        }

    }

    /**
     * Both pull states are completed whatever the direction; the time label changes only on
     * success.
     */
    private void onRefreshDone(boolean isSuccess) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (isSuccess) {
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        listView.setLastUpdatedLabel(label);
    }

    private void loadServiceData() {
        // Skips the request while the loading view reports a load in progress, so pulls and
        // retries cannot overlap.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestServiceData(ServiceRecommendEntity.class, new CmsSubscriber<ServiceRecommendEntity>(currentActivity) {
            @Override
            public void onSuccess(ServiceRecommendEntity serviceRecommendEntity) {
                onRefreshDone(true);
                if (serviceRecommendEntity == null) {
                    loadingView.showEmpty();
                    return;
                }
                serviceTypes = serviceRecommendEntity.getService_type();
                recommends = serviceRecommendEntity.getRecommends();
                // The empty state shows only when both lists are null or empty; either one alone
                // is enough to show content, and a null recommendations list is still passed to
                // the header view.
                if ((serviceTypes == null || serviceTypes.size() <= 0) && (recommends == null || recommends.size() <= 0)) {
                    loadingView.showEmpty();
                    return;
                }
                recommendView.setData(recommends,pageSource);
                // Each successful load builds a new adapter that replaces the previous one.
                ServiceAdapter adapter = new ServiceAdapter(serviceTypes, currentActivity);
                contentListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loadingView.showContent();
            }

            @Override
            public void onFailure(String msg) {
                onRefreshDone(false);
                // Failure shows the error screen, whose retry calls loadServiceData directly
                // rather than through a pull.
                loadingView.showError();
            }
        });
    }
}
