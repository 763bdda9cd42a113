/*
 * IndividuationFragment built on a RecyclerViewWithHeaderFooter that sends the base class's entity
 * lookups, item display and item events to an IndividuationAdapter. initView creates the adapter,
 * sets a video-aware scroll listener and adds the slide view as the list header. Lookups work only
 * after initView has run.
 */
package app.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.IndividuationAdapter;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class IndividuationListFragment extends IndividuationFragment<RecyclerViewWithHeaderFooter>
        implements IndividuationAdapter.OnItemEventListener {

    private IndividuationAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;

    @Override
    protected IndividuationListEntity getListEntity(int index) {
        // Reads from the adapter, so it depends on initView having created it.
        return adapter.getItem(index);
    }

    @Override
    protected List<IndividuationListEntity> getListEntities() {
        return adapter.getList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void showListEntities(List<IndividuationListEntity> newItems) {
        adapter.addItems(newItems);
    }

    @Override
    public void onItemEvent(int type, View v, int groupPosition, int childPosition, boolean flag) {
        // Adapter events are passed to the base class's onChildAction with the same arguments.
        onChildAction(type, v, groupPosition, childPosition, flag);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Relies on super.initView having already set up refreshView and slideView.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new IndividuationAdapter(currentActivity);
        adapter.setOnItemEventListener(this);
        recyclerView.setAdapter(adapter);
        // The slide view is wrapped in a new LinearLayout, and that wrapper is what becomes the
        // header.
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideView);
        recyclerView.addHeaderView(layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_individuation_fragment;
    }
}
