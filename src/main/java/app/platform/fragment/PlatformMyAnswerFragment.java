/*
 * Lists questions and answers for one account in a pull-to-refresh list, loading them page by
 * page. A login hint overlay covers the list when the arguments mark the user as logged out.
 * afterViewInit restores the refresh label and calls updateLoginHint, which starts a pull refresh
 * only when logged in; that pull-down resets page to 1 and calls loadData. Responses switch the
 * loading view between empty, failed and success states, fill the adapter and advance page.
 * refreshLoginState lets the host switch to the logged-in state and reload once the view exists.
 */
package app.platform.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.platform.adapter.PlatformMyAnswerAdapter;

public class PlatformMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    /**
     * Next page to request. It is reset to 1 on pull-down and advanced only after a non-empty or
     * later-page success.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasNextPage;
    private OpenCmsClient requestClient;

    private PullToRefreshListView listView;
    private ListView contentList;
    /**
     * Empty list created in initData and handed to the adapter in initView.
     */
    private List dataList;

    private PlatformMyAnswerAdapter adapter;

    private String accountId;

    private long lastRefreshTime;

    private RelativeLayout loginHintLayout;// 请登录遮住布局
    private LoadingView loadingView;
    private TextView loginButton;
    /**
     * False only when arguments exist and isLogin is false; updateAnswerState also uses it to hide
     * answers.
     */
    private boolean isLoggedIn;
    /**
     * Cached by getMemberId after the first non-null lookup.
     */
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    /**
     * A null entity counts as no next page; this runs after showData so that showData sees the
     * page just loaded.
     */
    private void updatePaging(PlatformAskBarEntity platformAskBarEntity) {
        hasNextPage = platformAskBarEntity != null && platformAskBarEntity.isNextpage();
        page++;
        if (!hasNextPage) {
            listView.setHasMoreData(false);
        }
    }

    /**
     * Page 1 clears the adapter first, so a pull-down replaces the list; answer states are
     * adjusted before appending.
     */
    private void showData(PlatformAskBarEntity platformAskBarEntity) {
        if(platformAskBarEntity !=null) {
            ArrayList<PlatformQAEntity> data = platformAskBarEntity.getData();
            if (data != null) {
                if (page == 1) {
                    adapter.clear();
                }
                adapter.appendToList(updateAnswerState(data));
            }
        }
    }

    /**
     * Returns the cached id. While no account is stored it returns null and looks again on the
     * next call.
     */
    private String getMemberId() {
        if (memberId != null) return memberId;
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    private void loadData() {
        loadingView.setVisibility(View.GONE);
        requestClient = CTMediaCloudRequest.getInstance().requestOAFaqList(accountId, getMemberId(), null, 1, page, pageSize, PlatformAskBarEntity.class, new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
            @Override
            public void onSuccess(PlatformAskBarEntity platformAskBarEntity) {
                finishRefresh(true);
                // An empty first page shows the empty state and returns before updatePaging, so
                // page stays 1 and hasNextPage keeps its earlier value.
                if (page == 1 && (platformAskBarEntity == null || platformAskBarEntity.getData() == null || platformAskBarEntity.getData().size() == 0)) {
                    loadingView.loadEmpty();
                    return;
                }
                loadingView.loadSuccess();
                showData(platformAskBarEntity);
                updatePaging(platformAskBarEntity);
            }

            @Override
            public void onFailure(String errorMessage) {
                finishRefresh(false);
                // A failed first page shows the retry view, while a failed later page keeps the
                // list and shows a toast. page is unchanged either way.
                if (page == 1) {
                    loadingView.loadFailed();
                } else {
                    ToastUtils.show(currentActivity, currentActivity.getString(R.string.load_fail));
                }

            }
        });
    }

    /**
     * Changes the given entities in place: a question shows as answered only while logged in.
     * Example: hasAnswer true and isLoggedIn false gives false.
     */
    private ArrayList<PlatformQAEntity> updateAnswerState(ArrayList<PlatformQAEntity> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            PlatformQAEntity entity = dataList.get(i);
            //已回答未登录===未回答
            entity.setHasAnswer(entity.isHasAnswer() && isLoggedIn);
            dataList.set(i, entity);
        }
        return dataList;
    }

    /**
     * Does nothing until the view is loaded; after that it marks the user as logged in, hides the
     * hint and reloads from page 1.
     */
    public void refreshLoginState() {
        if (mViewLoaded) {
            isLoggedIn = true;
            loginHintLayout.setVisibility(View.GONE);
            listView.doPullRefreshing(true, 50);
        }
    }

    /**
     * When logged out, the list is left as it is and only the overlay is shown.
     */
    private void updateLoginHint() {
        if (isLoggedIn) {
            loginHintLayout.setVisibility(View.GONE);
            listView.doPullRefreshing(true, 50);
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (hasNextPage) {
            loadData();
        } else {
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
            listView.setHasMoreData(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.platform_login_in) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.PLATFORMHOMEMYQA);
        }
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        // The key is fixed, so every instance shares one saved refresh time.
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_MY_QA", lastRefreshTime);
        listView.setLastUpdatedLabel(label);
    }

    private void finishRefresh(boolean isSuccess) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (isSuccess) {
            saveRefreshTime();
        }
    }

    @Override
    protected void afterViewInit() {
        // The saved value is in seconds and is converted to milliseconds for the label.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_MY_QA", 0);
        if (listView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            listView.setLastUpdatedLabel(label);
        }
        updateLoginHint();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getString("accountid");
        }
        // A missing bundle is treated as logged in; with a bundle, the isLogin flag decides and
        // defaults to false.
        if (bundle == null || bundle.getBoolean("isLogin")) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }
        dataList = new ArrayList();
    }

    @Override
    protected void initView(View rootView) {
        loginHintLayout = findView(R.id.rl_login_hint);
        loginButton = findView(R.id.platform_login_in);
        loginButton.setOnClickListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        // Retry goes through updateLoginHint, so it reloads only while the user is logged in.
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                updateLoginHint();
            }
        });

        listView = findView(R.id.lv_platform_my_answer);
        // 设置可刷新
        listView.setPullRefreshEnabled(true);
        //下拉刷新监听
        listView.setOnRefreshListener(this);
        // 下拉更多
        listView.setScrollLoadEnabled(true);
        // More pages load when the list scrolls to its end rather than through a pull-up gesture.
        listView.setPullLoadEnabled(false);
        contentList = listView.getRefreshableView();
        contentList.setDivider(new ColorDrawable(ContextCompat.getColor(currentActivity, R.color.color_f4f4f4)));
        contentList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP));
        // adpter
        adapter = new PlatformMyAnswerAdapter(currentActivity, dataList);
        contentList.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, since each loadData call overwrites requestClient.
        cancelApiRequest(requestClient);
    }
}
