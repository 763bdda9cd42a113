/*
 * Shows a pull-to-refresh list of WeChatListAdapter items, fetched page by page for a keyword.
 * afterViewInit wires the list, restores the last refresh time saved through XmlUtils under
 * refreshTimeKey, and starts a refresh. Pull-down loads page 1 and replaces the items, while
 * scroll loading requests the next page and appends it. isLoading allows one request at a time
 * until onRequestFinished clears it. A non-empty msg on the first returned item marks the end of
 * the data.
 */
package app.ralrofen.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.WeChatListAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.RalroFenEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class WeChatListFragment extends BaseFragment
        implements PullToRefreshBases.OnRefreshListener<ListView>
{

    private LoadingView loadingView;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private WeChatListAdapter adapter;
    private OpenCmsClient request;
    /**
     * Seconds since the epoch of the last successful response; 0 means none has been recorded.
     */
    private long lastRefreshTime = 0;
    private String refreshTimeKey = "WECHAT_REFRESH_TIME";
    private boolean isLoading = false;
    /**
     * Next page to request. It starts at 1 and becomes targetPage + 1 after each load that returns
     * items.
     */
    private int page = 1;
    private int pageSize = 15;
    private String keyword = "";

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_wechat;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    private void onRequestFinished(RalroFenEntity results){
        isLoading = false;
        pullListView.finishPullDownRefresh();
        pullListView.finishPullUpRefresh();
        // A non-empty msg on the first item means there are no more pages, so scroll loading is
        // switched off.
        if (results != null && results.getList() != null && !TextUtils.isEmpty(results.getList().get(0).getMsg())){
            pullListView.setHasMoreData(false);
        }
        // The time is saved on any successful response, including one that only carries the end
        // marker.
        if (results != null) {
            saveRefreshTime();
        }
    }
    private void saveRefreshTime(){
        String time = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds while the label is formatted from milliseconds; afterViewInit
        // multiplies by 1000 to convert back.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        pullListView.setLastUpdatedLabel(time);
    }

    public void loadData(final boolean refresh, final int targetPage)
    {
        // A call made while a request is outstanding is dropped, not queued.
        if (isLoading){
            return;
        }
        isLoading = true;
        request = CTMediaCloudRequest.getInstance().requestWeChatContentList(keyword, targetPage, pageSize, RalroFenEntity.class, new CmsSubscriber<RalroFenEntity>(currentActivity) {
            @Override
            public void onSuccess(RalroFenEntity results) {
                if (currentActivity == null) return;
                onRequestFinished(results);
                if(refresh) {
                    if(results.getList() != null){
                        loadingView.hideLoading();
                        pullListView.setVisibility(View.VISIBLE);
                        // An end marker returns here, leaving the shown items and page unchanged.
                        if(!TextUtils.isEmpty(results.getList().get(0).getMsg())){
                            return;
                        }
                        // Example: a refresh of page 1 sets page to 2; the next scroll load asks
                        // for page 2 and leaves page at 3.
                        page = targetPage + 1;
                        adapter.clearData();
                        adapter.setData(currentActivity, results.getList());
                    }else {
                        loadingView.showEmpty();
                    }
                }else{
                    if (results.getList() != null) {
                        if (!TextUtils.isEmpty(results.getList().get(0).getMsg())) {
                            return;
                        }
                        loadingView.hideLoading();
                        pullListView.setVisibility(View.VISIBLE);
                        page = targetPage + 1;
                        adapter.appendData(results.getList());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                onRequestFinished(null);
                // The failure view appears only while the list is empty, so items already shown
                // stay visible.
                if(adapter != null && adapter.getCount() == 0) {
                    loadingView.showFailed();
                }
            }
        });
    }
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView)
    {
        loadData(true, 1);
    }

    @Override
    protected void afterViewInit()
    {
        listView = pullListView.getRefreshableView();
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setOnRefreshListener(this);
        listView.setDivider(new ColorDrawable(currentActivity.getResources().getColor(R.color.color_dddddd)));
        listView.setDividerHeight(2);
        listView.setAdapter(adapter);
        loadingView.hideLoading();
        // Read back in seconds from the same key that saveRefreshTime writes.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0);
        if (pullListView != null) {
            String res = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullListView.setLastUpdatedLabel(res);
        }
        pullListView.startRefreshing(true, 50);
    }

    @Override
    protected void initView(View view)
    {
        adapter = new WeChatListAdapter(this.currentActivity, new ArrayList<RalroFenEntity.MetaData>());
        pullListView = findView(R.id.lv_wechat);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener()
        {
            @Override
            public void onRetry()
            {
                // Clearing the time makes the next reloadData refresh regardless of age.
                lastRefreshTime = 0;
                if (!isLoading){
                    loadingView.showLoading();
                    loadData(true, 1);
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelApiRequest(request);
    }

    // Refreshes only when the last refresh is older than five minutes.
    @Override
    public void reloadData()
    {
        if (pullListView != null)
        {
            long nowTime = System.currentTimeMillis() / 1000;
            long refreshTime = lastRefreshTime;
            // Example: last refresh at 1000 s and now 1301 s gives 301 > 300, so the list
            // refreshes; at 1200 s it does not.
            if (nowTime - refreshTime > 5 * 60 || refreshTime == 0)
            {
                pullListView.startRefreshing(true, 50);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView)
    {
        // page stays 1 until a load has returned items, so scroll loading does nothing before the
        // first page arrives.
        if (page > 1) {
            loadData(false, page);
        }
    }
}
