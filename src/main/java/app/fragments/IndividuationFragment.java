/*
 * Shows a personalised menu page made of grouped lists plus a slide banner, backed by a disk cache
 * and a network request. When the view is set up, the cached entity is read on an IO thread and
 * applied on the main thread. An empty cache triggers a full-screen load; a cached entity is shown
 * first and then refreshed if the last refresh is over five minutes old. Network results replace
 * currentEntity, redraw the lists and slides, and are written back to the cache on a one-shot
 * background thread. Subclasses supply the list rendering and the slide view, and taps on grouped
 * children are dispatched by type to services, news detail or official-account pages.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import app.helpers.NewsItemHelper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.IndividuationEntity;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.ServiceNavigator;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class IndividuationFragment<T extends View> extends BaseFragment implements ListItemClickListener {

    protected MenuChildEntity menuEntity;
    private String menuId;
    /**
     * Defaults to 0 and is overwritten from the menu entity in initData.
     */
    protected int listId = 0;
    protected PullToRefreshBases<T> refreshView;
    protected BaseSlideNewsView slideView;
    private LoadingView loadingView;
    /**
     * Per-menu cache key, built once in initData from menuId.
     */
    private String cacheKey;
    /**
     * Last entity shown. A failed request shows the failure view only while this is still null, so
     * existing content stays on screen.
     */
    private IndividuationEntity currentEntity;

    /**
     * Called once from initView; the returned view gets this fragment as its single-touch
     * listener.
     */
    protected abstract BaseSlideNewsView createSlideView();

    /**
     * May return null; onChildAction ignores taps in that case.
     */
    protected abstract List<IndividuationListEntity> getListEntities();

    protected abstract IndividuationListEntity getListEntity(int position);

    /**
     * Receives lists from both the cache path and the network path.
     */
    protected abstract void showListEntities(List<IndividuationListEntity> listEntities);

    /**
     * Seconds since the epoch of the last successful refresh, or 0 when none is stored. reloadData
     * compares it against a 300-second window.
     */
    private long lastRefreshTime = 0;

    /**
     * Applies the cached entity read in afterViewInit. showSuccess must run before requestData(1),
     * because requestData returns early while the loading view is still showing. A null cache
     * falls through to a full-screen load. A cached entity is drawn and then handed to reloadData,
     * which may refresh it.
     */
    private void applyEntity(IndividuationEntity entity) {
        loadingView.showSuccess();
        if (entity == null) {
            requestData(1);
            return;
        }
        currentEntity = entity;
        showListEntities(entity.getLists());
        slideView.bindSlideData(entity.getSlide());
        reloadData();
    }

    /**
     * Stops both refresh indicators; only a successful response stamps a new refresh time.
     */
    private void finishRefresh(boolean showTips) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        if (showTips) {
            updateRefreshTime();
        }
    }

    /**
     * Fetches the page for this menu, member and current areas. State 1 is a full-screen load,
     * used for the initial load and for retry. Any other value (2 from pull-down) hides the
     * loading view, so the pull indicator is the only progress shown. A call made while the
     * loading view is showing is dropped, so repeated retries cannot stack requests.
     */
    private void requestData(final int state) {
        if (loadingView.isShowingLoading()) {
            return;
        }
        if (state == 1) {
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        String userId = AccountUtils.getMemberId(currentActivity);
        String areaList = LocationUtils.getInstance().getAreas();

        CTMediaCloudRequest.getInstance().requestIndividuationData(menuId, userId, areaList, IndividuationEntity.class,
                new CmsSubscriber<IndividuationEntity>(currentActivity) {
                    @Override
                    public void onSuccess(IndividuationEntity individuationEntity) {
                        finishRefresh(true);
                        // A null body shows the failure view even when older content is on screen.
                        if (individuationEntity == null) {
                            loadingView.showLoadFailed();
                            return;
                        }
                        currentEntity = individuationEntity;
                        loadingView.showSuccess();
                        showListEntities(individuationEntity.getLists());
                        slideView.bindSlideData(individuationEntity.getSlide());
                        // Only network results are cached; the cache path in applyEntity does not
                        // write back.
                        saveEntityCache(individuationEntity);
                    }

                    @Override
                    public void onFailure(String s) {
                        finishRefresh(false);
                        // Keeps previous content visible when a refresh fails; the failure view
                        // appears only on a page that never loaded.
                        if (currentEntity == null) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Null services are ignored; navigation is delegated to ServiceNavigator.
     */
    private void openService(IndividuationService service) {
        if (service == null) {
            return;
        }
        ServiceNavigator.openService(currentActivity, service);
    }

    /**
     * Reads the object stored under cacheKey and casts it to the type that saveEntityCache writes.
     */
    private IndividuationEntity loadCachedEntity() {
        return (IndividuationEntity) AppUtil.loadDataFromLocate(currentActivity, cacheKey);
    }

    /**
     * Writes the entity on a new HandlerThread so disk IO stays off the caller's thread. The
     * single message performs the save and then quits the thread, so each call creates and ends
     * its own thread.
     */
    private void saveEntityCache(final IndividuationEntity entity) {
        final HandlerThread thread = new HandlerThread("save_individuation");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                AppUtil.saveDataToLocate(currentActivity, cacheKey, entity);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    /**
     * Stores the time in seconds under the menuId key, so each menu keeps its own timestamp. The
     * label uses the current millisecond time formatted for display.
     */
    private void updateRefreshTime() {
        String lastFreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, lastRefreshTime);
        refreshView.setLastUpdatedLabel(lastFreshTime);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments or an entity, menuId stays null, and string concatenation then gives a
        // cache key ending in "null" that every such fragment shares.
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
        if (menuEntity != null) {
            menuId = String.valueOf(menuEntity.getMenuid());
            listId = menuEntity.getListid();
        }
        cacheKey = "individuation_entity_" + menuId;
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        refreshView = findView(R.id.individuation_pull_refreshview);
        // Pull-up and scroll loading are disabled; only pull-down refreshes, which RefreshListener
        // maps to requestData(2).
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new RefreshListener());
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Retry from the failure view always uses the full-screen load.
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                requestData(1);
            }
        });
        // Show the cached entity first, read off the main thread
        Observable.create(new Observable.OnSubscribe<IndividuationEntity>() {
            @Override
            public void call(Subscriber<? super IndividuationEntity> subscriber) {
                // Emits one value, possibly null, and never calls onCompleted; applyEntity handles
                // the null case.
                subscriber.onNext(loadCachedEntity());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the main thread before the cache read; applyEntity later
                        // switches the view to success before any network request.
                        loadingView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<IndividuationEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IndividuationEntity entity) {
                applyEntity(entity);
            }
        });
        // Restores this menu's stored refresh time in seconds, multiplied by 1000 for formatting.
        // With no stored value it stays 0, which reloadData treats as never refreshed.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0);
        if (refreshView != null) {
            String lastFreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(lastFreshTime);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Dispatches a tap on a child of group groupPosition. Type 1 opens the child's service. Type 2
     * marks the news item read and opens its detail within the group's list. Type 3 either follows
     * the official account (flag true) or opens its detail page. A null group, a null child list
     * or any other type does nothing.
     */
    public void onChildAction(int type, View view, int groupPosition, int childPosition, boolean flag) {

        if (getListEntities() == null || getListEntity(groupPosition) == null) {
            return;
        }
        switch (type) {
            case 1:
                List<IndividuationService> serviceList = getListEntity(groupPosition).getService();
                if (serviceList == null) {
                    return;
                }
                IndividuationService service = serviceList.get(childPosition);
                openService(service);
                break;
            case 2:
                List<NewItem> newItemList = getListEntity(groupPosition).getLists();
                if (newItemList == null) {
                    return;
                }
                NewItem newItem = newItemList.get(childPosition);
                NewsItemHelper.markAsRead(currentActivity, view, newItem);
                openNewsDetail(true, newItemList, childPosition);
                break;
            case 3:
                List<PlatformDetailEntity> platformList = getListEntity(groupPosition).getCtmedia();
                if (platformList == null) {
                    return;
                }
                PlatformDetailEntity entity = platformList.get(childPosition);
                if (flag) {
                    subscribePlatform(entity, view);
                } else {
                    openPlatformDetail(entity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Without a network connection, only a toast is shown. child chooses between the tapped
     * group's items and a copy of the slide list. The chosen item is tagged with the menu's parent
     * id, then the detail activity opens at the same position within that same list.
     */
    protected void openNewsDetail(boolean child, List<NewItem> items, int position) {
        if (!AppUtil.isNetworkAvailable(currentActivity)) {
            ToastUtils.show(currentActivity, getString(R.string.nonet));
            return;
        }
        // Slide taps pass null items; an empty list is substituted in their place.
        if (items == null) {
            items = new ArrayList<>();
        }


        List<NewItem> slideList = new ArrayList<>();
        if (slideView != null && slideView.getSlideEntity() != null && slideView.getSlideEntity().getLists() != null) {
            slideList.addAll(slideView.getSlideEntity().getLists());
        }
        NewItem newItem;
        if (child) {
            newItem = items.get(position);
        } else {
            newItem = slideList.get(position);
        }
        newItem.setRootMenuId(menuEntity.getParentid());
        ActivityUtils.startNewsDetailActivity(currentActivity, position, child ? items : slideList);
    }

    /**
     * Opens slide item position through the slide-list path (child false).
     */
    @Override
    public void onListItemClick(int position) {
        openNewsDetail(false, null, position);
    }

    private void openPlatformDetail(PlatformDetailEntity entity) {
        Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
        intent.putExtra("accountid", entity.getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * Follows the account for the current member. On success, data 1 shows a followed toast and
     * any other value shows an already-followed toast. Either way the entity is marked subscribed
     * and the follow button is hidden. Failure only shows a toast.
     */
    private void subscribePlatform(final PlatformDetailEntity platform, final View subscribeView) {
        String memberId = AccountUtils.getMemberId(currentActivity);

        CTMediaCloudRequest.getInstance().subscribeOA(memberId, platform.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        if (common.getData() == 1) {
                            showToast(R.string.attention_success);
                        } else {
                            showToast(R.string.attentioned_label);
                        }
                        platform.setIssubscribed(1);
                        subscribeView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String s) {
                        showToast(R.string.attention_fail);
                    }
                });
    }

    /**
     * Starts a programmatic pull-down refresh when more than 300 seconds have passed or no refresh
     * was ever recorded. Example: last refresh at 1000 s and now 1301 s gives 301 > 300, so it
     * refreshes; at 1200 s it does not.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        if (refreshView != null) {
            long curTime = System.currentTimeMillis() / 1000;
            if (curTime - lastRefreshTime > 300 || lastRefreshTime == 0) {
                refreshView.doPullRefreshing(true, 50);
            }
        }
    }

    /**
     * Maps pull-down to requestData(2); pull-up is disabled in initView and does nothing here.
     */
    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<T> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
            requestData(2);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {

        }
    }

}
