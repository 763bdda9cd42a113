package app.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PoliticianLocationListActivity;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.adapters.NewsListViewAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.PoliticianSlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PoliticianListFragment extends BaseFragment implements PoliticianSlideNewsView.SingleTouchListener, PoliticianSlideNewsView.OnPoliticianLocationClickListener, AdapterView.OnItemClickListener {

    protected int listId2;
    protected String cacheKey2;
    protected PullToRefreshListView pullListView;
    protected ListView listView;
    protected NewsAdapter adapter2;

    /**
     * 幻灯片
     */
    protected PoliticianSlideNewsView slideNews;

    protected LoadingView loadingView2;
    protected long lastUpdateTime2 = 0L;
    protected int pageIndex = 1;
    protected int pageSize2 = 20;
    protected int totalPages;
    protected MenuChildEntity menuEntity;
    protected int lastPage = 1;

    private boolean firstLoad = true;

    private int locationId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_politician;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "afterLocationChanged", PoliticianLocationListEntity.class);

        Bundle data = getArguments();
        menuEntity = (MenuChildEntity) data.getSerializable("entity");
        if (menuEntity != null) {
            cacheKey2 = String.valueOf(menuEntity.getMenuid());
            listId2 = menuEntity.getListid();
        }
    }

    @Override
    protected void initView(View view) {

        pullListView = (PullToRefreshListView) findView(R.id.newslistview);
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);

        listView = pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(new PullRefreshListener());
        pullListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));

        slideNews = new PoliticianSlideNewsView(currentActivity);
        slideNews.setSingleTouchListener(this);
        slideNews.setOnPoliticianLocationClickListener(this);
        listView.addHeaderView(slideNews);

        adapter2 = new NewsListViewAdapter(currentActivity, new ArrayList<>(), -1, listView);
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter2);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        loadingView2 = (LoadingView) findView(com.xjmty.maigaitixian.R.id.loading_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void openSlideDetail(int position) {
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            if (slideNews != null) {
                if (slideNews.getSlideEntity() != null && slideNews.getSlideEntity().getLists() != null) {
                    List<NewItem> slide2 = new ArrayList<NewItem>();
                    slide2.addAll(slideNews.getSlideEntity().getLists());
                    slide2.get(position).setRootMenuId(menuEntity.getParentid());
                    ActivityUtils.startNewsDetailActivity(currentActivity, position, slide2);

                }
            }
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }

    }

    @Override
    public void onSingleTouch(int position) {
        openSlideDetail(position);
    }

    @Override
    protected void afterViewInit() {
        loadingView2.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        lastUpdateTime2 = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey2, 0L);
        if (pullListView != null) {
            String lastUpdateLabel = TimerUtils.formatFreshDateTime(lastUpdateTime2 * 1000);
            pullListView.setLastUpdatedLabel(lastUpdateLabel);
        }
        loadData();
    }

    private void loadData() {
        if (loadingView2.isLoading()) {
            return;
        }
        if (firstLoad) {
            pageIndex = 1;
            loadingView2.startLoading();
        } else {
            loadingView2.setVisibility(View.GONE);
        }
        CTMediaCloudRequest.getInstance().requestPoliticianList(locationId, pageIndex, pageSize2, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
            @Override
            public void onFailure(String msg) {
                if (firstLoad) {
                    loadingView2.loadFailed();
                } else {
                    finishRefresh(false);
                    ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                    pageIndex = lastPage;
                }
            }

            @Override
            public void onSuccess(MenuListEntity result) {
                finishRefresh(true);
                if (result == null) {
                    loadingView2.loadEmpty();
                    return;
                }
                firstLoad = false;
                loadingView2.loadSuccess();
                updateList(result);
                updatePaging(result);
            }
        });
    }

    protected void updatePaging(MenuListEntity entity) {
        if (entity.getList() != null && entity.getList().isNextpage()) {
            lastPage = ++pageIndex;
            totalPages = entity.getList().getTotal() % pageSize2 == 0 ? entity.getList().getTotal() / pageSize2 : entity.getList().getTotal() / pageSize2 + 1;
        } else {
            pullListView.setHasMoreData(false);
        }
    }

    protected void updateList(MenuListEntity result) {
        SlideNewsEntity slideEntity = result.getSlide();

        if (pageIndex == 1) {

            if (slideEntity != null && slideEntity.getLists() != null) {
                List<NewItem> slides = slideEntity.getLists();
                for (int i = slides.size() - 1; i >= 0; i--) {
                    NewItem item = slides.get(i);
                    if (item == null) {
                        slides.remove(i);
                    }
                }
                slideNews.setSlideEntity(slideEntity);
            } else {
                slideNews.setSlideEntity(null);
            }
            if (result.getList() != null) {
                if (result.getList().getLists() != null) {
                    adapter2.clearData();
                    adapter2.addData(markAppId(result.getList().getLists()));
                } else {
                    adapter2.clearData();
                }
            } else {
                adapter2.clearData();
            }
        } else {
            if (result.getList() != null && result.getList().getLists() != null) {
                adapter2.addData(markAppId(result.getList().getLists()));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        NewItem newItem = (NewItem) adapter2.getData().get(position - listView.getHeaderViewsCount());
        newItem.setAppid(-11);
        newItem.setRootMenuId(menuEntity.getParentid());
        ActivityUtils.startNewsDetailActivity(currentActivity, position - listView.getHeaderViewsCount(), adapter2.getData());

    }

    private List<NewItem> markAppId(List<NewItem> list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAppid(-11);
        }
        return list;
    }

    private void saveUpdateTime() {
        String lastUpdateLabel = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime2 = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey2, lastUpdateTime2);
        pullListView.setLastUpdatedLabel(lastUpdateLabel);
    }

    private void finishRefresh(boolean success) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if (success) {
            saveUpdateTime();
        }
    }

    private class PullRefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            if (getActivity() != null) {
                pageIndex = 1;
                pullListView.setHasMoreData(true);
                loadData();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

            if (pageIndex > 1) {
                if (pageIndex - 1 < totalPages) {
                    loadData();
                } else {
                    pullListView.onPullDownRefreshComplete();
                    pullListView.onPullUpRefreshComplete();
                    pullListView.setHasMoreData(false);
                }
            } else if (getActivity() != null) {
                loadData();
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 选择所在地后刷新列表
     */
    public void afterLocationChanged(PoliticianLocationListEntity entity) {
        if (entity == null) {
            return;
        }
        locationId = entity.getId();
        pageIndex = 1;
        pullListView.setHasMoreData(true);
        loadData();
    }

    @Override
    public void onListItemClick(View view, int typeid) {
        startActivity(new Intent(currentActivity, PoliticianLocationListActivity.class).putExtra("isFirst",true));
    }

}
