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

    private RecyclerViewWithHeaderFooter recyclerView3;
    private NewsListAdapter adapter3;

    @Override
    protected NewItem getNewsItem(int position) {
        return adapter3.getItem(position);
    }

    @Override
    protected List<NewItem> getListItems() {
        return adapter3.getData();
    }

    @Override
    protected int getListCount() {
        return adapter3.getDataCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        TA.getInstance().onEvent("A0010", new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(adapter3.getData().size())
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
        super.initView(view);
        recyclerView3 = refreshView.getRefreshableView();
        adapter3 = new NewsListAdapter(currentActivity, recyclerView3);
        adapter3.setOnItemClickListener(this);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(headerView);
        recyclerView3.addHeaderView(linearLayout);
        recyclerView3.setAdapter(adapter3);
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView3, imageLoader, true, true));

    }

    @Override
    public void itemClick(int position, View view) {
        onItemClick(view, position);
    }

    @Override
    protected void refreshAdapter() {
        adapter3.clearData();
    }

    @Override
    protected void showListItems(List<NewItem> items) {
        adapter3.addData(items);
    }

    @Override
    protected void handleRefreshResult(MenuListEntity result) {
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
