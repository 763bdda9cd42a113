/*
 * Shows one account's question-and-answer list with a header view describing that account, loaded
 * page by page on pull-down and scroll. afterViewInit shows the stored refresh time and starts a
 * pull refresh; each pull-down resets page to 1, and loadAnswers requests that page and, on
 * success, fills the header and list before advancing page. hasNextPage, set from each response,
 * decides whether a scroll load requests more. The refresh time is saved in seconds under the same
 * key it is read from.
 */
package app.poa.platform.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.xjmty.maigaitixian.R;

import java.util.ArrayList;
import java.util.List;

import app.cloud.platform.poa.adapter.PoaAnswerAdapter;

public class PoaMyAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Raw list shared with PoaAnswerAdapter, which receives it at construction.
     */
    private List answers;
    private PoaAnswerAdapter answerAdapter;
    private POAView headerView;
    private int accountId;
    private String memberId;
    /**
     * Set from the account check in initData, then overwritten per item in markOwnAnswers.
     */
    private boolean isOwner;
    private long lastRefreshTime;
    private OpenCmsClient request;
    private int page = 1;
    private int pageSize = 20;
    /**
     * False until the first successful response, so a scroll load before then only ends the
     * refresh indicators.
     */
    private boolean hasNextPage;

    @Override
    protected int getLayoutId() {
        return com.wondertek.cj_yun.R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before the arguments are read; it also stores memberId when an account with a
        // non-empty member id exists.
        isOwner = checkAccount();
        // Expects arguments to be set; the account id is sent with every request and passed to the
        // header.
        accountId = getArguments().getInt("accountid");
        answers = new ArrayList();
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry starts a pull refresh, the same way as the initial load.
                refreshListView.doPullRefreshing(true, 50);
            }
        });
        refreshListView = findView(com.wondertek.cj_yun.R.id.lv_platform_my_answer);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        listView = refreshListView.getRefreshableView();
        headerView = new POAView(currentActivity);
        // Hidden until a non-null response arrives, so a failed first load shows no account
        // header.
        headerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        answerAdapter = new PoaAnswerAdapter(currentActivity, answers);
        listView.setAdapter(answerAdapter);
    }

    @Override
    protected void afterViewInit() {
        // Read here rather than in initData; the same key is written by saveRefreshTime.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0);
        if (refreshListView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(label);
        }
        refreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the most recently started request is held, so only that one is cancelled.
        cancelApiRequest(request);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        loadAnswers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Pages past the last one are not requested; the indicators are ended and further loading
        // is turned off.
        if (hasNextPage) {
            loadAnswers();
        } else {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.setHasMoreData(false);
        }
    }

    private boolean checkAccount() {
        AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
        if (entity == null || StringUtils.isEmpty(entity.getMemberid())) {
            return false;
        } else {
            memberId = entity.getMemberid();
            return true;
        }
    }

    private void loadAnswers() {
        loadingView.setVisibility(View.GONE);
        // 0 together with null content is sent for this list, while PoaNoAnswerFragment sends 2
        // for its list.
        int isNotAnswer=0;
        String content = null;

        request = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId,
                AccountUtils.getMemberId(currentActivity), content,isNotAnswer, page, pageSize,
                POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity data) {
                        // The refresh time is saved on any successful response, including a null
                        // one.
                        finishRefresh(true);
                        if (data == null) {
                            if (page == 1) {
                                loadingView.showNoData();
                            }
                            return;
                        }
                        loadingView.stopLoading();
                        // showAnswers runs before updatePaging because it checks page == 1, which
                        // updatePaging then increments.
                        showAnswers(data);
                        updatePaging(data);
                    }

                    @Override
                    public void onFailure(String error) {
                        finishRefresh(false);
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Clears the answered flag on every item not posted by the current member: with memberId "42",
     * an item from member 42 keeps its flag and one from 43 loses it. Without an account memberId
     * is null, so every item loses the flag.
     */
    private List<POAItemEntity> markOwnAnswers(List<POAItemEntity> items) {
        for (int i = 0; i < items.size(); i++) {
            POAItemEntity item = items.get(i);
            isOwner = ("" + item.getMemberId()).equals(memberId);
            item.setHasAnswer(item.isHasAnswer() && isOwner);
            items.set(i, item);
        }
        return items;
    }

    /**
     * The label uses milliseconds while the stored value is seconds, matching the scale read in
     * afterViewInit.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastRefreshTime);
        refreshListView.setLastUpdatedLabel(label);
    }

    /**
     * state is true only after a success, so failures end the indicators without recording a
     * refresh time.
     */
    private void finishRefresh(boolean state) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (state) {
            saveRefreshTime();
        }
    }

    private void updatePaging(POADataEntity data) {
        hasNextPage = data.isNextpage();
        // page advances even on the last page; hasNextPage then blocks further scroll loads until
        // a pull-down resets it.
        page++;
        if (!hasNextPage) {
            refreshListView.setHasMoreData(false);
        }
    }

    private void showAnswers(POADataEntity data) {
        if (data == null) {
            return;
        }
        List<POAItemEntity> entities = data.getData();
        headerView.setVisibility(View.VISIBLE);
        // The first page binds the account details to the header and replaces the list; later
        // pages are appended.
        if (page == 1) {
            POADetailEntity entity = data.getAccount();
            headerView.bindData(entity, true, accountId+"");
            if (entities != null) {
                answerAdapter.clear();
                answerAdapter.addList(markOwnAnswers(entities));
            }
        } else if (entities != null) {
            answerAdapter.appendList(markOwnAnswers(entities));
        }
    }
}
