/*
 * Supplies LiveNewsListFragment with its list storage: a NewsListAdapter inside a
 * RecyclerViewWithHeaderFooter. The hooks for adding, reading, counting and clearing items each
 * delegate to that adapter. Adapter clicks are passed on to the base class's onItemClick.
 */
package app.fragments;

import android.view.View;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class NewsItemFragment extends LiveNewsListFragment<RecyclerViewWithHeaderFooter> implements BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private NewsListAdapter newsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        // The base class is set up first, because refreshView and imageLoader are read from it on
        // the next lines.
        super.initView(view);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        newsAdapter = new NewsListAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(newsAdapter);
        // The fragment is the adapter's click listener; itemClick below forwards the clicks.
        newsAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void addItems(List<NewItem> items) {
        newsAdapter.addData(items);
    }

    @Override
    protected NewItem getItem(int position) {
        return newsAdapter.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return newsAdapter.getData();
    }

    @Override
    protected int getItemCount() {
        return newsAdapter.getDataCount();
    }

    @Override
    public void itemClick(int position, View view) {
        // Swaps the adapter's (position, view) order into the base onItemClick(view, position).
        onItemClick(view, position);
    }

    @Override
    protected void clearItems() {
        newsAdapter.clearData();
    }
}
