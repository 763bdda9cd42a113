/*
 * ListView-based PersonalListFragment that hands item reads, refreshes and appends to a
 * PersonalNewsAdapter and shows the slide news view as a list header. Subclasses replace the
 * adapter or slide view by overriding createAdapter and createSlideView. listView and adapter are
 * ready for them once initView has run.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.PersonalNewsAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class PersonalListFragment2 extends PersonalListFragment<ListView> implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected PersonalNewsAdapter adapter;

    @Override
    protected NewItem getNewsItem(int position) {
        return adapter.getNewItem(position);
    }

    @Override
    protected List<NewItem> getListItems() {
        return adapter.getNewItems();
    }

    @Override
    protected int getListCount() {
        return adapter.getCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    /**
     * Called from initView after listView is assigned, so overrides may pass listView to their
     * adapter.
     */
    protected PersonalNewsAdapter createAdapter() {
        return new PersonalNewsAdapter(currentActivity, listView, pageSource, this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        // The video-aware scroll listener goes on refreshView, the wrapper that owns listView.
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        headerView.removeAllViews();// 列表头的各部分分别加入
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideNewsView);
        // The header is added before setAdapter; some platform versions reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(layout);
        adapter = createAdapter();
        // An empty BitmapDrawable as the selector removes the default pressed highlight on rows.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header rows so the base class gets an adapter position. With one header, a
        // tap at list position 3 is reported as item 2.
        onItemClick(view, position - listView.getHeaderViewsCount());
    }

    @Override
    protected void refreshAdapter() {
        adapter.refresh();
    }

    @Override
    protected void bindNewItems(List<PersonalNewItem> items) {
        adapter.addItems(items);
    }

}
