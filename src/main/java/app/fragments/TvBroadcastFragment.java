/*
 * Lists live TV and radio channels. Arguments set the starting tab and mode, and afterViewInit
 * starts the request. A successful result is checked with isEmptyEntity and then bound by
 * bindEntity. bindEntity picks the tab, and switchTab restyles the two tab buttons and fills the
 * adapter with the stream list (tab 1) or the radio list (tab 2). currentTab is shared by the
 * empty check, the tab styling, the header label and row clicks. A tapped row opens a detail
 * screen. The pending request is cancelled in onDestroy.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.TvBroadcastAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.ListViewHelper;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;

public class TvBroadcastFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private TextView backButton;
    private TextView titleMiddleView;
    private View broadcastTabLayout;
    private TextView radioTabButton;
    private TextView tvTabButton;
    private LoadingView loadingView;
    private ListView channelList;
    private TvBroadcastAdapter channelAdapter;
    private TvBroadcastEntity tvBroadcastEntity;
    /**
     * A menu id is appended in initData, so menu id 12 gives "TvBroadcast12".
     */
    private String cacheKey = "TvBroadcast";
    private MenuChildEntity menuEntity;
    private OpenCmsClient apiRequest;
    /**
     * When true, the title bar is hidden and isEmptyEntity checks only the current tab's list.
     */
    private boolean newType = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_broadcast;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    protected void afterViewInit() {
        loadData(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
            // Without a menu entity the key stays the bare prefix.
            cacheKey += menuEntity != null ? menuEntity.getMenuid() : "";
            // 0 means no preset tab; bindEntity then chooses a default from the response type.
            currentTab = getArguments().getInt("currentTab", 0);
            newType = getArguments().getBoolean("newType",false);
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = findView(com.xjmty.maigaitixian.R.id.title_view);
        titleView.setTitle(R.string.live);
        // On the home activity the title bar is hidden. The newType check below runs afterwards
        // and hides it in every case.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        if (newType){
            titleView.setVisibility(View.GONE);
        }
        titleMiddleView = findView(R.id.title_middle);
        // The resource is already in pixels, so COMPLEX_UNIT_PX keeps the text from being scaled a
        // second time.
        titleMiddleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP));
        backButton = findView(R.id.title_left);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_21DP));
        backButton.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, backButton, R.string.text_icon_back);
        broadcastTabLayout = findView(R.id.tv_broadcast_tab);
        tvTabButton = findView(R.id.tv_btn);
        tvTabButton.setOnClickListener(this);
        radioTabButton = findView(R.id.broadcast_btn);
        radioTabButton.setOnClickListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        // A retry shows the full loading screen again, the same as the first load.
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });
        channelList = findView(R.id.tv_refresh_list);
        channelAdapter = new TvBroadcastAdapter();
        channelList.setAdapter(channelAdapter);
        channelList.setBackground(new BitmapDrawable());
        channelList.setOnItemClickListener(this);
        TextView watchChannelTextView = findView(R.id.tv_watch_channel);
        // The label is set once here from the starting tab: 1 gives the TV text, while 0 or 2 give
        // the radio text. switchTab does not update it.
        if (currentTab == 1) {
            watchChannelTextView.setText(currentActivity.getResources().getString(R.string.watch_tv_channel));
        } else {
            watchChannelTextView.setText(currentActivity.getResources().getString(R.string.watch_radio_channel));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn:
                switchTab(1);
                break;
            case R.id.broadcast_btn:
                switchTab(2);
                break;
            case R.id.title_left:
                currentActivity.finish();
                break;
        }
    }

    /**
     * Every response type hides the tab bar. Types 1 and 3 default to tab 1 and type 2 defaults to
     * tab 2, but a preset nonzero tab is kept. For example, type 2 with currentTab 0 gives tab 2
     * and the radio list. Any other type keeps currentTab as it is, so with 0 switchTab matches no
     * case and the list stays unfilled.
     */
    private void bindEntity(TvBroadcastEntity tvBroadcastEntity) {
        this.tvBroadcastEntity = tvBroadcastEntity;
        switch (tvBroadcastEntity.getType()) {
            case 1:
                broadcastTabLayout.setVisibility(View.GONE);
                currentTab = currentTab != 0 ? currentTab : 1;
                break;
            case 2:
                broadcastTabLayout.setVisibility(View.GONE);
                currentTab = currentTab != 0 ? currentTab : 2;
                break;
            case 3:
                broadcastTabLayout.setVisibility(View.GONE);
                currentTab = currentTab != 0 ? currentTab : 1;
                break;
            default:
                broadcastTabLayout.setVisibility(View.GONE);
                break;
        }
        switchTab(currentTab);
    }

    /**
     * In newType mode, tab 1 checks only the stream list and any other tab checks only the radio
     * list. Otherwise the result counts as empty only when both lists are null or have no items.
     * For example, a radio list of size 0 with a null stream is empty, while a null radio list
     * with 3 streams is not.
     */
    private boolean isEmptyEntity(TvBroadcastEntity tvBroadcastEntity) {
        if (newType) {
            if (currentTab == 1) {
                return tvBroadcastEntity == null || tvBroadcastEntity.getStream() == null || tvBroadcastEntity.getStream().size() == 0;
            } else {
                return tvBroadcastEntity == null || tvBroadcastEntity.getRadio() == null || tvBroadcastEntity.getRadio().size() == 0;
            }
        } else {
            return tvBroadcastEntity == null
                    || tvBroadcastEntity.getRadio() == null && tvBroadcastEntity.getStream() == null
                    || tvBroadcastEntity.getRadio() != null && tvBroadcastEntity.getRadio().size() == 0 && tvBroadcastEntity.getStream() == null
                    || tvBroadcastEntity.getRadio() == null && tvBroadcastEntity.getStream() != null && tvBroadcastEntity.getStream().size() == 0
                    || tvBroadcastEntity.getRadio() != null && tvBroadcastEntity.getStream() != null && tvBroadcastEntity.getStream().size() == 0 && tvBroadcastEntity.getRadio().size() == 0;
        }
    }

    private void loadData(boolean fromCache) {
        // Skips the call while a load is already running, so a retry or pull-down cannot start a
        // second request.
        if (loadingView.isLoading()) {
            return;
        }
        // The flag only chooses the indicator: the initial load and retries show the full loading
        // view, while pull-down only marks the view as loading.
        if (fromCache) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        // Kept in a field so onDestroy can cancel the request if the fragment goes away first.
        apiRequest = CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class,
                new CmsSubscriber<TvBroadcastEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TvBroadcastEntity returnData) {
                        // The content is shown before binding, so bindEntity fills a list that is
                        // already visible.
                        if (isEmptyEntity(returnData)) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showSuccess();
                            bindEntity(returnData);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showFailed();
                    }
                });

    }

    /**
     * 1 selects the TV stream list, 2 the radio list, and 0 means none chosen yet.
     */
    private int currentTab = 0;

    /**
     * Both backgrounds must be GradientDrawable shapes or these casts throw. Both buttons get a
     * theme-colored border. The selected button is filled with the theme color and has white text,
     * and the other is the reverse. A tab value other than 1 or 2 only resets the borders. A null
     * entity passes a null list to the adapter.
     */
    private void switchTab(int tab) {
        currentTab = tab;
        GradientDrawable radioTabBackground = (GradientDrawable) radioTabButton.getBackground();
        radioTabBackground.setStroke(getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        GradientDrawable tvTabBackground = (GradientDrawable) tvTabButton.getBackground();
        tvTabBackground.setStroke(getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        switch (currentTab) {
            case 1:
                tvTabBackground.setColor(ActivityUtils.getThemeColor(currentActivity));
                tvTabButton.setTextColor(Color.WHITE);
                radioTabBackground.setColor(Color.WHITE);
                radioTabButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                channelAdapter.setList(currentActivity, tvBroadcastEntity != null ? tvBroadcastEntity.getStream() : null);
                ListViewHelper.adjust(channelList);
                break;
            case 2:
                radioTabBackground.setColor(ActivityUtils.getThemeColor(currentActivity));
                radioTabButton.setTextColor(Color.WHITE);
                tvTabBackground.setColor(Color.WHITE);
                tvTabButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                channelAdapter.setList(currentActivity, (tvBroadcastEntity != null ? tvBroadcastEntity.getRadio() : null));
                ListViewHelper.adjust(channelList);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Tab 1 reads the stream list and any other tab reads the radio list. The click position
        // is used directly as the index. Rows exist only after switchTab filled the adapter from
        // tvBroadcastEntity, so the entity is not null here.
        TvBroadcastItemEntity itemEntity = (currentTab == 1 ? tvBroadcastEntity.getStream() : tvBroadcastEntity.getRadio()).get(position);
        intent.setClass(currentActivity, TvBroadcastDetailActivity.class);
        intent.putExtra("itemEntity", itemEntity);
        // The detail screen receives the tab number so it knows whether the item is TV or radio.
        intent.putExtra("type", currentTab);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(apiRequest);
    }

}
