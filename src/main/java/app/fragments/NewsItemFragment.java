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

    private RecyclerViewWithHeaderFooter recyclerView2;
    private NewsListAdapter newsAdapter2;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView2 = listView.getRefreshableView();
        listView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView2, imageLoader, true, true));
        newsAdapter2 = new NewsListAdapter(currentActivity, recyclerView2);
        recyclerView2.setAdapter(newsAdapter2);
        newsAdapter2.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void addItems(List<NewItem> items) {
        newsAdapter2.addData(items);
    }

    @Override
    protected NewItem getItem(int position) {
        return newsAdapter2.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return newsAdapter2.getData();
    }

    @Override
    protected int getItemCount() {
        return newsAdapter2.getDataCount();
    }

    @Override
    public void itemClick(int position, View view) {
        onItemClick(view, position);
    }

    @Override
    protected void clearItems() {
        newsAdapter2.clearData();
    }
}
