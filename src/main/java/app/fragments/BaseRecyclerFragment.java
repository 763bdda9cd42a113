/*
 * Loads one special using the content and site id of the entity argument, then shows it. The
 * reply's title, thumb and summary become a one-item cover slide. Its sections are flattened into
 * one row list, while headers and headerKeys record where each section starts and what it is
 * called. Subclasses own the list through the abstract getters, updateItems and scrollToTitle, and
 * keep selectedIndexes in step with it. A load starts after view setup, on retry and on pull-down,
 * and is skipped while another is running.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.entities.SpecialEntity;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import com.zt.player.IjkVideoPlayerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 专题页基类：列表头是专题封面（标题、摘要）和一行栏目名，点栏目名列表跳到该栏目；
 * 列表由各栏目的标题行和新闻行组成，点新闻打开详情。参数 entity 为专题条目，isFromLive 为在直播页中
 */
public abstract class BaseRecyclerFragment<T extends View> extends BaseFragment implements ListItemClickListener,
        LoadingView.RetryListener, PullToRefreshBases.OnRefreshListener<T> {
    /**
     * Set to the hosting activity in initData.
     */
    protected Context context;
    /** 下拉刷新控件 */
    protected PullToRefreshBases<T> refreshView;
    /** 列表头：专题封面与栏目名 */
    protected LinearLayout headerView;
    protected LoadingView loadingView;
    /** 专题条目（参数 entity） */
    protected NewItem specialData;
    /** 各栏目第一条新闻在新闻列表中的下标 */
    protected List<Integer> headers = new ArrayList<>();
    /** 各栏目的名称，与 headers 对应 */
    protected List<String> headerKeys = new ArrayList<>();
    /** 各栏目标题行在列表中的位置，由子类在列表变化后更新 */
    protected List<Integer> selectedIndexes = new ArrayList<>();

    /**
     * When true, the detail bottom bar is hidden.
     */
    private boolean isFromLive;
    private BaseSlideNewsView slideNewsView;
    private LinearLayout sectionsLayout;
    /**
     * Only the most recent request is kept, and only that one is cancelled in onDestroy.
     */
    private OpenCmsClient request;

    /** 列表头的专题封面 */
    protected abstract BaseSlideNewsView createSlideView();

    /**
     * May return null; onItemClick then ignores the click.
     */
    protected abstract NewItem getItemAt(int position);

    /** 列表的全部行（含栏目标题行） */
    protected abstract List<NewItem> getItems();

    /**
     * Decides between the full-screen loading, empty and failed states and a refresh that leaves
     * the rows visible.
     */
    protected abstract int getItemCount();

    /** 显示各栏目的新闻，栏目由 headers、headerKeys 给出 */
    protected abstract void updateItems(List<NewItem> items);

    /** 列表跳到名为 key 的栏目标题行，找不到时跳到 position */
    protected abstract void scrollToTitle(int position, String key);

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment needs arguments that hold a serializable NewItem under entity, because
        // loadSpecial reads its contentid and siteid.
        context = currentActivity;
        specialData = (NewItem) getArguments().getSerializable("entity");
        isFromLive = getArguments().getBoolean("isFromLive");
    }

    @Override
    protected void initView(View view) {
        refreshView = findView(R.id.newslistview);
        // Pull-up and scroll loading are off because the whole special arrives in one request, so
        // onPullUpToRefresh is left empty.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(this);

        // Inflated without a parent; this class only fills it and never attaches it.
        headerView = (LinearLayout) LayoutInflater.from(currentActivity).inflate(R.layout.special_header, null);
        sectionsLayout = findView(headerView, R.id.special_sections);
        slideNewsView = createSlideView();
        // Index 0 puts the cover above the section-name row that is already in the layout.
        headerView.addView(slideNewsView, 0);

        OldNewsDetailBottomView bottomView = findView(R.id.special_bottom_view);
        if (isFromLive) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setBottomActionListener(new DetailBottomListener(this, bottomView));
            bottomView.setBottomViewListener(bottomView.new BottomViewListener() {
                @Override
                public NewItem getNewItem() {
                    return specialData;
                }
            });
        }
    }

    @Override
    protected void afterViewInit() {
        loadSpecial();
    }

    @Override
    public void onRetry() {
        loadSpecial();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
        loadSpecial();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
    }

    /** 重新加载专题 */
    public void reload() {
        // Goes through the refresh control rather than calling loadSpecial directly.
        refreshView.doPullRefreshing(true, 50);
    }

    /** 暂停列表中的视频和封面轮播 */
    public void pause() {
        // Pauses the player from IjkVideoPlayerManager.getInstance as well as the cover slide.
        IjkVideoPlayerManager.getInstance().onPause();
        slideNewsView.pause();
    }

    /** 详情底栏的页面操作：刷新 */
    protected void handleBottomAction() {
        reload();
    }

    /** 点击第 index 个栏目名 */
    @Override
    public void onListItemClick(int index) {
        // selectedIndexes is filled by subclasses, and until it has an entry for this index the
        // click does nothing. headerKeys must be at least as long, since the same index reads it.
        if (index < selectedIndexes.size()) {
            scrollToTitle(selectedIndexes.get(index), headerKeys.get(index));
        }
    }

    /** 点击列表第 position 行：新闻行打开详情，栏目标题行不处理 */
    protected void onItemClick(View v, int position) {
        NewItem item = getItemAt(position);
        // A row with no contentid counts as a title row.
        if (item == null || TextUtils.isEmpty(item.getContentid())) {
            return;
        }
        // Only rows with a contentid go to the detail screen, so it pages through news and skips
        // titles. For rows [title A, n1, n2, title B, n3], a click on n3 at position 4 gives news
        // [n1, n2, n3] and start index 2.
        List<NewItem> news = new ArrayList<>();
        for (NewItem row : getItems()) {
            if (!TextUtils.isEmpty(row.getContentid())) {
                news.add(row);
            }
        }
        // indexOf matches by equals and returns the first hit, so with duplicate items the detail
        // opens at the first copy.
        ActivityUtils.startNewsDetailActivity(currentActivity, news.indexOf(item), news);
    }

    private void loadSpecial() {
        // While a load is under way, retry, pull-down and the first call do nothing.
        if (loadingView.isLoading()) {
            return;
        }
        // With no rows yet the full-screen loader shows; otherwise only the loading flag is set,
        // so the current rows stay visible during a refresh.
        if (getItemCount() == 0) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        request = CTMediaCloudRequest.getInstance().requestSpecialContentData(specialData.getContentid(),
                specialData.getSiteid(), null, SpecialEntity.class, new CmsSubscriber<SpecialEntity>(currentActivity) {
                    @Override
                    public void onSuccess(SpecialEntity entity) {
                        // The pull-down indicator is closed on every outcome.
                        refreshView.onPullDownRefreshComplete();
                        if (entity == null) {
                            // A null reply shows the empty state; rows already present are left in
                            // place.
                            loadingView.showEmpty();
                        } else {
                            showSpecial(entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshView.onPullDownRefreshComplete();
                        // A failed refresh keeps the rows and only hides the loader; with no rows
                        // the failed view appears, and clicking it runs onRetry.
                        if (getItemCount() == 0) {
                            loadingView.showFailed();
                        } else {
                            loadingView.hideLoading();
                        }
                    }
                });
    }

    private void showSpecial(SpecialEntity entity) {
        NewItem cover = new NewItem();
        cover.setTitle(entity.getTitle());
        cover.setThumb(entity.getThumb());
        cover.setSummary(entity.getSummary());
        SlideNewsEntity slide = new SlideNewsEntity();
        slide.setLists(Collections.singletonList(cover));
        slideNewsView.setSlideEntity(slide);

        List<NewItem> items = new ArrayList<>();
        // Both lists are rebuilt on each load, so a reload does not stack sections.
        headers.clear();
        headerKeys.clear();
        if (entity.getSections() != null) {
            for (SpecialEntity.Section section : entity.getSections()) {
                // The start index is taken before the section's rows are added. For section A with
                // 3 rows, B with null lists and C with 2, headers is [0, 3, 3], headerKeys is [A,
                // B, C] and items holds 5 rows; an empty section still gets an entry.
                headers.add(items.size());
                headerKeys.add(section.getName());
                if (section.getLists() != null) {
                    items.addAll(section.getLists());
                }
            }
        }
        updateItems(items);
        showSectionNames();
        // getItemCount is read only after updateItems, so the empty check reflects the new rows.
        if (getItemCount() == 0) {
            loadingView.showEmpty();
        } else {
            loadingView.showSuccess();
        }
    }

    /** 列表头的栏目名，点击跳到该栏目 */
    private void showSectionNames() {
        // Old names are removed first so a reload does not duplicate them; after the loop the
        // row's container is hidden when there are no sections.
        sectionsLayout.removeAllViews();
        for (int i = 0; i < headerKeys.size(); i++) {
            final int index = i;
            TextView name = (TextView) LayoutInflater.from(currentActivity).inflate(R.layout.special_section_name,
                    sectionsLayout, false);
            name.setText(headerKeys.get(i));
            // Each name keeps its own index, and a click takes the same path as onListItemClick.
            name.setOnClickListener(v -> onListItemClick(index));
            sectionsLayout.addView(name);
        }
        ((View) sectionsLayout.getParent()).setVisibility(headerKeys.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }
}
