/*
 * Shows a special-topic list in a FiveSpecialAdapter below a header view, while the base recycler
 * fragment supplies the headers, header keys and the selectedIndexes list. When the adapter
 * reports a selection change, selectedIndexes is rebuilt from the positions of the title rows.
 * scrollToTitle finds the title row matching a key and scrolls it to the top, adding the header
 * count to turn an item index into an adapter position.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drabetro.cloud.adapters.FiveSpecialAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveSpecialFragment extends BaseRecyclerFragment<RecyclerViewWithHeaderFooter> implements ListItemClickListener, FiveSpecialAdapter.SelectionListener, BaseRecyclerAdapter.OnItemClickListener {

    private FiveSpecialAdapter adapter;

    private RecyclerViewWithHeaderFooter recyclerView;

    /**
     * Click handling is left empty here.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_special;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = refreshView.getRefreshableView();
        // Added before the adapter is attached; the adapter's header count is later added to item
        // indexes when scrolling.
        recyclerView.addHeaderView(headerView); //添加head视图
        adapter = new FiveSpecialAdapter(context, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
        adapter.setItemClickListener(this);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));  //添加滚动监听，视频播放和图片加载调用
    }

    @Override
    protected NewItem getItemAt(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getItems();
    }

    @Override
    protected int getItemCount() {
        return adapter.getListSize();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    public void itemClick(int position, View v) {
        onItemClick(v, position);
    }

    @Override
    protected void updateItems(List<NewItem> items) {
        adapter.updateData(items, headers, headerKeys);
    }

    @Override
    public void onSelectionChanged() {
        // Cleared and rebuilt on each change, holding item indexes that do not count header views.
        selectedIndexes.clear();
        int itemCount = adapter.getListSize();
        for (int i = 0; i < itemCount; i++) {
            NewItem item = adapter.getItem(i);
            if (adapter.isTitle(item)) {
                selectedIndexes.add(i);
            }
        }
    }

    protected int getHeaderOffset() {
        return adapter.getHeaderCount();
    }

    @Override
    protected void scrollToTitle(int lastSelectIndex, String key) {
        List<NewItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // A title row is one with an empty content id; the first one whose title equals the
            // key wins, and if none matches, the index passed in is used unchanged. With the key
            // at item 3 and one header, the list scrolls to adapter position 4 at top offset 0.
            if (TextUtils.isEmpty(items.get(i).getContentid()) && key.equals(items.get(i).getTitle())) {
                lastSelectIndex = i;
                break;
            }
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(lastSelectIndex + getHeaderOffset(), 0);
    }

}
