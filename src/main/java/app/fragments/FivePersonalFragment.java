/*
 * Shows a personal news feed in a RecyclerView for the PersonalListFragment base, handing every
 * list hook (item lookup, list, count, binding, refresh) to a FivePersonalNewsAdapter. That
 * adapter exists only after initView, so the base class must not call these hooks before the view
 * is built. initView builds the slide view header and attaches the adapter and a video-aware
 * scroll listener.
 */
package app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.FivePersonalNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FivePersonalFragment extends PersonalListFragment<RecyclerViewWithHeaderFooter> implements BaseRecyclerAdapter.OnItemClickListener {

    private FivePersonalNewsAdapter newsAdapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    /**
     * Returns whatever the adapter holds at this position; no bounds check is done here.
     */
    @Override
    protected NewItem getNewsItem(int position) {
        return newsAdapter.getNewItem(position);
    }

    @Override
    protected List<NewItem> getListItems() {
        return newsAdapter.getNewItems();
    }

    @Override
    protected int getListCount() {
        return newsAdapter.getDataSize();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    /**
     * super.initView must run first because it supplies refreshView, headerView and slideNewsView,
     * which are used below.
     */
    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        recyclerView = refreshView.getRefreshableView();
        // The adapter receives both the recycler and this fragment, and item clicks come back
        // through itemClick.
        newsAdapter = new FivePersonalNewsAdapter(currentActivity, recyclerView, this);
        newsAdapter.setOnItemClickListener(this);
        // Empties the inherited header container, detaching its children so the slide view can be
        // given a new parent below if it was one of them.
        headerView.removeAllViews();// 列表头的各部分分别加入
        // This local variable shadows the inherited headerView field, so only this new container
        // is added to the recycler.
        LinearLayout headerView = new LinearLayout(currentActivity);
        headerView.addView(slideNewsView);
        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(newsAdapter);
        // The listener is registered on refreshView, not on the recycler itself, so scroll events
        // reach it through the refresh wrapper.
        RecyclerViewVideoOnScrollListener onScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView,
                imageLoader, true, true);
        refreshView.setOnScrollListener(onScrollListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_personal;
    }

    /**
     * Swaps the adapter's (position, view) argument order into the base class's onItemClick(view,
     * position).
     */
    @Override
    public void itemClick(int position, View childView) {
        onItemClick(childView, position);
    }

    @Override
    protected void refreshAdapter() {
        newsAdapter.refresh();
    }

    @Override
    protected void bindNewItems(List<PersonalNewItem> newItems) {
        newsAdapter.bindItems(newItems);
    }
}
