/*
 * Shows a pull-to-refresh list of news items, with a header and an optional slide view, and marks
 * items as read. initView gets the ListView from refreshView, wraps the header, builds the adapter
 * through the overridable createAdapter and attaches scroll and click listeners. The base class
 * reaches the data through getNewsItem, getListItems, getListCount, refreshAdapter and
 * showListItems, all of which delegate to newsAdapter. The fragment is registered on the EventBus
 * after view setup and unregistered in onDestroy, so ItemReadEvent delivery is limited to that
 * span.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import app.helpers.NewsItemHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseNewsListFragment<ListView> implements AdapterView.OnItemClickListener, ListItemClickListener, LoadingView.RetryListener {
    protected NewsAdapter newsAdapter;
    protected ListView listView;

    /**
     * The overrides only defer to ListVideoOnScrollListener, which gets the image loader and the
     * list to act on while scrolling.
     */
    private void setupScrollListener() {
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }
        });
    }

    /**
     * Must run after listView is assigned, because the adapter is given the list view.
     */
    protected NewsAdapter createAdapter() {
        return new NewsAdapter(currentActivity, new ArrayList<NewItem>(), pageSource, listView);
    }

    @Override
    protected NewItem getNewsItem(int index) {
        return newsAdapter.getItem(index);
    }

    @Override
    protected List<NewItem> getListItems() {
        return newsAdapter.getList();
    }

    @Override
    protected int getListCount() {
        return newsAdapter.getCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        listView = refreshView.getRefreshableView();
        setupScrollListener();
        // The header is wrapped in a LinearLayout before being added as a list header.
        LinearLayout viewGroup = new LinearLayout(currentActivity);
        viewGroup.addView(headerView);
        listView.addHeaderView(viewGroup);
        newsAdapter = createAdapter();
        // An empty BitmapDrawable as selector removes the default pressed highlight on rows.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes adapter data. event.position is used directly as
     * an index into the adapter list, without a header offset. Items already recorded as read are
     * left untouched, so repeat events cause no save and no redraw.
     */
    public void onEventMainThread(ItemReadEvent event) {
        NewItem item = newsAdapter.getList().get(event.position);
        if (!ReadedItemUtils.getInstance().isRead(currentActivity, item.getContentid())) {
            NewsItemHelper.saveReadItem(currentActivity, new NewReadedItem(item.getContentid(), 1));
            item.setIsReaded(1);// read
            newsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position counts header rows, so they are subtracted to get the adapter
        // index.
        onItemClick(view, position - listView.getHeaderViewsCount());
    }

    @Override
    protected void refreshAdapter() {
        // Clearing and appending are split, so a refresh empties the adapter before showListItems
        // adds the first page.
        newsAdapter.clearData();
    }

    @Override
    protected void showListItems(List<NewItem> items) {
        newsAdapter.addData(items);
    }
}
