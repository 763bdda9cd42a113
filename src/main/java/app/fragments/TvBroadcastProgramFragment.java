/*
 * Shows a program listing for the date and channel passed in the arguments. ProgramListHelper does
 * the loading and receives the refresh list and loading view to drive. initView builds the helper
 * after initData has read the arguments, and afterViewInit then starts a refresh. Pull-down
 * refreshes and loading-view retries both call listHelper.loadData. style 1 gives a white list,
 * and any other value gives a black one. The helper is destroyed with the fragment.
 */
package app.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.helper.ProgramListHelper;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

public class TvBroadcastProgramFragment extends BaseFragment implements
        PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;
    private LoadingView loadingView;
    /**
     * Stays 1 when the argument is absent, which selects the white styling.
     */
    private int style = 1;
    private ProgramListHelper listHelper;
    private PullToRefreshListView refreshListView;

    @Override
    protected int getLayoutId() {
        return R.layout.tvb_program_list_layout;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBases<ListView> refreshView) {
        listHelper.loadData();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBases<ListView> refreshView) {
    }

    @Override
    protected void afterViewInit() {
        // Runs after initView, so listHelper and refreshListView already exist when the refresh
        // starts.
        refreshListView.startRefresh(true,50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments both entities stay null and the helper is built with those nulls.
        if (getArguments() != null) {
            dateEntity = (TvBroadcastDateEntity) getArguments().getSerializable("dateEntity");
            itemEntity = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
            style = getArguments().getInt("style", 1);
        }
        if (dateEntity != null && itemEntity == null) {

        }
    }

    @Override
    protected void initView(View contentView) {
        // 数据列表
        refreshListView = findView(
                R.id.program_refresh_listview);
        // Scroll loading and pull-up loading are both disabled, so pull-down is the only refresh
        // gesture and onPullUpToRefresh never has work to do.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry uses the same load path as a pull-down refresh.
                listHelper.loadData();
            }
        });
        // The helper is created here rather than in initData because it needs the views found
        // above. Refresh and retry therefore both depend on initView having run.
        listHelper = new ProgramListHelper(currentActivity, dateEntity,
                itemEntity);
        listHelper.setStyle(style);
        listHelper.setRefreshListView(refreshListView);
        listHelper.setLoadingView(loadingView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setSelector(new BitmapDrawable());

        // The header content may be missing from the layout, so it is only colored when found.
        View contentHeader = findView(
                R.id.pull_to_refresh_header_content
        );
        // For non-white styles, the header, the refresh wrapper and the list are all painted black
        // so no white shows between them.
        if (style == 1) {
            listView.setBackgroundColor(Color.WHITE);
        } else {
            if (contentHeader != null) {
                contentHeader.setBackgroundColor(Color.BLACK);
            }
            refreshListView.setBackgroundColor(Color.BLACK);
            listView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null if onDestroy runs before initView, so the check avoids a crash during
        // teardown.
        if (listHelper != null) {
            listHelper.destroy();
        }
    }

}
