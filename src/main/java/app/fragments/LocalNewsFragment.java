/*
 * Binds the local-news list of LocalCityNewsFragment to a NewsListAdapter inside a
 * RecyclerViewWithHeaderFooter. The item lookup, count, clear and append hooks that the base class
 * calls all delegate to that adapter. FiveSlideNewsView serves as the slide view. The class also
 * reports TA analytics events: A0010 after view setup, A0011 when a first page is shown and A0012
 * after a refresh result. Each event carries an item count and the menu id and name.
 */
package app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

/**
 * 本地新闻fragment
 */
public class LocalNewsFragment extends LocalCityNewsFragment<RecyclerViewWithHeaderFooter> implements BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsListAdapter newsAdapter;

    /**
     * Positions are indexes into the adapter's data, not into the recycler rows that include the
     * header.
     */
    @Override
    protected NewItem getNewsItem(int position) {
        return newsAdapter.getItem(position);
    }

    @Override
    protected List<NewItem> getListItems() {
        return newsAdapter.getData();
    }

    @Override
    protected int getListCount() {
        return newsAdapter.getDataCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        // Base-class setup runs first. The count reported below is the adapter's data size at this
        // moment, which can be zero before any page arrives.
        super.afterViewInit();
        // A null menuChild gives empty classify fields. The "" + prefix turns the numeric menu id
        // into a string.
        TA.getInstance().onEvent("A0010", new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(newsAdapter.getData().size())
                .classifyID(menuChild==null? "":"" + menuChild.getMenuid())
                .classifyName(menuChild==null? "":menuChild.getName())
                .build());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_local;
    }

    @Override
    protected void initView(View view) {
        // The base class is set up first; refreshView and headerView are base-class fields read in
        // the lines below.
        super.initView(view);
        recyclerView = refreshView.getRefreshableView();
        newsAdapter = new NewsListAdapter(currentActivity, recyclerView);
        newsAdapter.setOnItemClickListener(this);
        // headerView is wrapped in a LinearLayout, and that wrapper becomes the recycler header.
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(headerView);
        recyclerView.addHeaderView(linearLayout);
        recyclerView.setAdapter(newsAdapter);
        // The scroll listener receives the same recycler and the base-class imageLoader with both
        // flags true.
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));

    }

    @Override
    public void itemClick(int position, View view) {
        // Adapter clicks arrive as (position, view) and are handed to the base onItemClick in
        // (view, position) order.
        onItemClick(view, position);
    }

    @Override
    protected void refreshAdapter() {
        // The base class refreshes by clearing the adapter here and then appending the new items
        // through showListItems.
        newsAdapter.clearData();
    }

    @Override
    protected void showListItems(List<NewItem> items) {
        newsAdapter.addData(items);
    }

    @Override
    protected void handleRefreshResult(MenuListEntity result) {
        // Base handling runs before the event, and isListEmpty guards the count so an empty result
        // reports 0 instead of reading a missing list.
        super.handleRefreshResult(result);
        TRSExtrasBuilder trsExtrasBuilder = new TRSExtrasBuilder()
                .eventName("拉取列表的老记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(result) ? 0 : result.getList().getLists().size())
                .classifyID(menuChild==null? "":"" + menuChild.getMenuid())
                .classifyName(menuChild==null? "":menuChild.getName());
        TA.getInstance().onEvent("A0012", trsExtrasBuilder.build());
    }

    @Override
    protected void showFirstPage(MenuListEntity result) {
        // The first page is shown by the base class before the A0011 count is taken from the same
        // result.
        super.showFirstPage(result);
        // 内容统计A0011
        boolean empty = isListEmpty(result);
        TRSExtrasBuilder trsExtrasBuilder = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(empty? 0 : result.getList().getLists().size())
                .classifyID(menuChild==null? "":"" + menuChild.getMenuid())
                .classifyName(menuChild==null? "":menuChild.getName());
        TA.getInstance().onEvent("A0011", trsExtrasBuilder.build());
    }
}
