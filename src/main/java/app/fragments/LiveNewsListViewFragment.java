/*
 * Binds a live event's news list to a ListView. initView picks an adapter by template and fills it
 * from newsEntity. The parent's item hooks (clear, add, get and count) are all answered by that
 * adapter, and the player library's scroll listener is attached to the same ListView.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.FourTemplateNewsAdapter;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 直播文稿列表 ListView
 */
public class LiveNewsListViewFragment extends LiveNewsListFragment<ListView> {
    private ListView listView;
    private NewsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        // Template 4 uses FourTemplateNewsAdapter and any other value uses NewsAdapter. Both start
        // from an empty list when newsEntity is null.
        if (TemplateManager.getTemplates(currentActivity) == 4) {
            adapter = new FourTemplateNewsAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), listView);
        } else {
            adapter = new NewsAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), listView);
        }
        // Replaces the default list selector with an empty drawable.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void clearItems() {
        // This and the other item hooks need initView to have created the adapter first.
        adapter.clearData();
    }

    @Override
    protected void addItems(List<NewItem> lists) {
        adapter.addData(lists);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getDataList();
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

}
