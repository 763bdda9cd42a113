/*
 * Feeds IndividuationFragment a ListView backed by an IndividuationListAdapter. The base class's
 * entity lookup, list and display hooks all go to that adapter. Child clicks from the adapter go
 * to the base class's onChildAction. initView must finish before any hook is used, because it
 * creates the adapter and puts the slide view in the list header.
 */
package app.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.IndividuationListAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class IndividuationFragment2 extends IndividuationFragment<ListView> implements
        IndividuationListAdapter.OnChildClickListener {
    private ListView listView;
    private IndividuationListAdapter adapter;

    @Override
    protected IndividuationListEntity getListEntity(int position) {
        return adapter.getItem(position);
    }

    @Override
    protected List<IndividuationListEntity> getListEntities() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new CardSlideNewsView(currentActivity);
    }

    @Override
    protected void showListEntities(List<IndividuationListEntity> entities) {
        adapter.setList(currentActivity,entities);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.individuation_fragment;
    }

    /**
     * Forwards every argument unchanged, so the base class decides what each click type means.
     */
    @Override
    public void onChildClick(int type, View v,
                             int groupPosition, int childPosition, boolean flag) {
        onChildAction(type, v, groupPosition, childPosition, flag);
    }

    @Override
    protected void initView(View contentView) {
        // The base initView supplies refreshView, imageLoader and slideView, which are used below.
        super.initView(contentView);
        listView = refreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        listView
                .setOnScrollListener(new ListVideoOnScrollListener(imageLoader,true, true, listView));
        // A BitmapDrawable with no bitmap draws nothing, so tapped rows show no selector
        // highlight.
        listView.setSelector(new BitmapDrawable());
        adapter = new IndividuationListAdapter(currentActivity);
        adapter.setOnChildClickListener(this);
        // The slide view sits in its own container, which is added as a header before setAdapter.
        // Older ListView versions reject headers added after an adapter is set.
        LinearLayout headerView = new LinearLayout(currentActivity);
        headerView.addView(slideView);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
    }
}
