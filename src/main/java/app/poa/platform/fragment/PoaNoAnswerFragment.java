/*
 * Shows a paged list of question items requested for the current member with isNotAnswer set to 2,
 * where each row can be swiped to reveal a delete button. The swipe menu, adapter and first load
 * are set up in afterViewInit, after initView has bound the views. Pull-down and load-more both go
 * through loadList, which uses the loading view's loading flag to keep only one list request in
 * flight. A successful delete removes that item from the adapter's list and redraws it.
 */
package app.poa.platform.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wondertek.cj_yun.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.cloud.platform.poa.adapter.PoaConsultAdapter;

public class PoaNoAnswerFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private int page = 1;
    private int pageSize = 20;
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private PoaConsultAdapter consultAdapter;
    private OpenCmsClient listRequest;
    /**
     * Kept separately from listRequest so onDestroy can cancel both.
     */
    private OpenCmsClient deleteRequest;
    /**
     * Cached by resolveMemberId after the first account lookup that yields a member id.
     */
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // The failure view is hidden before autoRefresh, which leads back to onRefresh and
                // a first-page load.
                loadingView.setVisibility(View.GONE);
                refreshLayout.autoRefresh();
            }
        });

        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));

        refreshLayout = findView(com.xjmty.maigaitixian.R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void afterViewInit() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                      int position) {
                SwipeMenuItem delItem = new SwipeMenuItem(currentActivity);
                // Right-side delete button on a red background, 100 dp wide, filling the row
                // height.
                delItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                delItem.setWidth(dpToPx(100));
                delItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                delItem.setText(currentActivity.getString(R.string.delete));
                delItem.setTextSize(18);
                delItem.setTextColor(Color.WHITE);
                rightMenu.addMenuItem(delItem);
            }
        };

        recyclerView.setSwipeMenuCreator(creator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge bridge) {
                // The adapter position of the swiped row selects the item to delete.
                deleteItem(bridge.getAdapterPosition());
            }
        });
        consultAdapter = new PoaConsultAdapter(currentActivity);
        recyclerView.setAdapter(consultAdapter);
        // The first load starts directly rather than through autoRefresh, with page still at 1.
        loadList();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down restarts at page 1, so showPage replaces the list instead of appending.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadList();
    }

    private void loadList() {
        // Acts as an in-flight guard: while a list request is pending, another refresh or
        // load-more starts no request.
        if (loadingView.isLoading()) return;
        loadingView.setIsLoading(true);
        int isNotAnswer=2;
        // Account id 0 and null content are sent; the member id comes from resolveMemberId.
        listRequest = CTMediaCloudRequest.getInstance().requestPOAFaqList(
                0, resolveMemberId(),null,isNotAnswer, page, pageSize, POADataEntity.class,
                new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity data) {
                        finishRefreshing();
                        // An empty page leaves page and the load-more setting unchanged, and shows
                        // no-data only when nothing is listed yet.
                        if (isEmptyPage(data)) {
                            if (consultAdapter.getItemCount() == 0) {
                                loadingView.showNoData();
                            }
                        } else {
                            loadingView.stopLoading();
                            showPage(data);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        finishRefreshing();
                        // Failure on a later page keeps the current rows and just ends the
                        // indicators.
                        if (consultAdapter.getItemCount() == 0) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Clearing the flag here is what lets the next loadList run.
        loadingView.setIsLoading(false);
    }

    /**
     * Looks the account up only until a member id is found; with no account it returns null and
     * tries again on the next call.
     */
    private String resolveMemberId() {
        if (memberId != null) {
            return memberId;
        }
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity != null) {
            memberId = entity.getMemberid();
        }
        return memberId;
    }

    /**
     * Null data, a null list and an empty list all count as empty.
     */
    private boolean isEmptyPage(POADataEntity data) {
        return data == null || data.getData() == null || data.getData().size() == 0;
    }

    /**
     * On the first page the list is replaced, otherwise appended; load-more stays enabled only
     * while the server reports a next page, and page then advances for the next request.
     */
    private void showPage(POADataEntity data) {
        if (page == 1) {
            consultAdapter.setList(currentActivity, data.getData());
        } else {
            consultAdapter.appendList(data.getData());
        }
        refreshLayout.setEnableLoadMore(data.isNextpage());
        page++;
    }

    private int dpToPx(int value) {
        // Converts with the screen density: at density 2.0, 100 dp gives 200 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, getResources().getDisplayMetrics());
    }

    private void deleteItem(final int position) {
        // position indexes the adapter's backing list directly.
        final POAItemEntity item = consultAdapter.getList().get(position);
        int faqId = item.getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deletePOAFaq(
                resolveMemberId(), faqId + "", PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon data) {
                        // item was captured at swipe time, so the removal targets the same object
                        // even if the list has shifted.
                        onDeleteResult(data, item);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }
                });
    }

    private void onDeleteResult(PlatformCommon data, POAItemEntity item) {
        // Only a data value of 1 counts as success; null or any other value shows the delete
        // failure message.
        if (data != null && data.getData() == 1) {
            // Removal is by object rather than position, then the whole list is redrawn.
            consultAdapter.getList().remove(item);
            consultAdapter.notifyDataSetChanged();
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
        }
    }
}
