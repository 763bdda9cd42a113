/*
 * Shows a category's news list by plugging a NewsListAdapter into the base list fragment's refresh
 * view, with the base fragment's top container, slide view, roll container and service view each
 * added as its own list header above the items. Vertical scrolling hides the host activity's
 * bottom bar when moving one way and shows it again when moving the other way, and barShown limits
 * this to one call per change of direction. Clicking an audio item that has an audio URL starts an
 * audio play service instead of the base click handling. After view setup, first-page display and
 * refresh results, it reports an analytics event through TA carrying the item count and the
 * category's id and name.
 */
package app.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.GrayUtils;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;
import java.util.Map;

public class FiveNewsItemFragment extends BaseNewsListFragment<RecyclerViewWithHeaderFooter> implements BaseRecyclerAdapter.OnItemClickListener {
    private NewsListAdapter newsAdapter;
    private RecyclerViewWithHeaderFooter recyclerView;
    /**
     * Tracks whether the bottom bar is visible; it starts true, so the first downward scroll hides
     * the bar.
     */
    private boolean barShown = true;
    /**
     * Read again from getActivity on every scroll callback rather than once at setup.
     */
    private HomeBaseActivity homeActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    /**
     * The base class reads items only through these three accessors, so they depend on initView
     * having created newsAdapter first.
     */
    @Override
    protected NewItem getNewsItem(int position) {
        return newsAdapter.getItem(position);
    }

    @Override
    protected List<NewItem> getListItems() {
        return newsAdapter.getItems();
    }

    @Override
    protected int getListCount() {
        return newsAdapter.getListSize();
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        //拉取列表的新记录
        Map<String, Object> map = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(newsAdapter.getItems().size())
                .classifyID(menuChild == null ? "" : menuChild.getMenuid() + "")
                .classifyName(menuChild == null ? "" : menuChild.getName())
                .build();
        // The count sent is whatever the adapter holds when view setup ends, which may be zero; a
        // null menuChild sends empty id and name.
        TA.getInstance().onEvent("A0010", map);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Grayscale is decided before the list is built, using the base fragment's menuChild and
        // currentView.
        applyBlackMode();
        recyclerView = refreshView.getRefreshableView();
        newsAdapter = new NewsListAdapter(currentActivity, recyclerView);
        newsAdapter.setItemClickListener(this);
        // The shared header container is emptied, and its parts are added one by one as separate
        // headers; the order of the addHeaderView calls is the order they appear above the items.
        headerView.removeAllViews();// 列表头的各部分分别加入
        recyclerView.addHeaderView(topContainer);
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideNewsView);
        recyclerView.addHeaderView(layout);
        recyclerView.addHeaderView(rollContainer);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        linearLayout.addView(serviceView);
        recyclerView.addHeaderView(linearLayout);
        // The adapter is attached only after all headers are in place.
        recyclerView.setAdapter(newsAdapter);
        setupScrollListener();

    }

    private void setupScrollListener() {
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Toggles the home activity's bottom bar while the list scrolls
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes the host is a HomeBaseActivity, and repeats the cast on every scroll
                // event.
                homeActivity = (HomeBaseActivity) getActivity();
                // Positive dy hides and negative dy shows, each only on a change: dy=12 with
                // barShown true hides the bar and clears the flag, further positive dy do nothing,
                // and the next negative dy shows it again; dy=0 changes nothing.
                if (dy > 0 && barShown) {
                    barShown = false;
                    homeActivity.hideBottomBar();
                } else if (dy < 0 && !barShown) {
                    barShown = true;
                    homeActivity.showBottomBar();
                }
                // Runs the parent's scroll handling after the bar toggle so its video and image
                // logic still sees every event.
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void applyBlackMode() {
        // Grayscale at level 1 is applied only when menuChild and currentView both exist and the
        // menu's black-mode flag is set.
        if (menuChild != null && currentView != null) {
            if (menuChild.isIs_black_mode()) {
                GrayUtils.setGrayscale(currentView, 1);
            }
        }
    }

    @Override
    public void itemClick(int position, View v) {
        NewItem item = newsAdapter.getItem(position);
        // Only items with appid 5 and a non-empty audio URL go to the audio service, with the item
        // passed as an extra after its root menu id is set from menuChild's parent id, so
        // menuChild must be non-null here; every other item goes to the base onItemClick.
        if (item.getAppid() == 5 && !TextUtils.isEmpty(item.getAudio_url())) {
            item.setRootMenuId(menuChild.getParentid());
            currentActivity.startService(new Intent(currentActivity, FiveAudioPlayService.class).putExtra("newItem", item));
            return;
        }
        onItemClick(v, position);
    }

    @Override
    protected void refreshAdapter() {
        newsAdapter.refresh();
    }

    @Override
    protected void handleRefreshResult(MenuListEntity netWorkList) {
        // The count is the size of the response's inner list, or 0 when isListEmpty reports no
        // items.
        super.handleRefreshResult(netWorkList);
        //拉取列表的老记录
        Map<String, Object> map = new TRSExtrasBuilder()
                .eventName("拉取列表的老记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(netWorkList) ? 0 : netWorkList.getList().getLists().size())
                .classifyID(menuChild == null ? "" : menuChild.getMenuid() + "")
                .classifyName(menuChild == null ? "" : menuChild.getName())
                .build();
        TA.getInstance().onEvent("A0012", map);
    }

    @Override
    protected void showListItems(List<NewItem> items) {
        newsAdapter.addItems(items);
    }

    @Override
    protected void showFirstPage(MenuListEntity netWorkList) {
        // Uses the same event name as view setup but reports the number of items in the first
        // page's response.
        super.showFirstPage(netWorkList);
        //拉取列表的新记录
        Map<String, Object> map = new TRSExtrasBuilder()
                .eventName("拉取列表的新记录")
                .pageType("文章列表页")
                .objectType("C01")
                .number(isListEmpty(netWorkList) ? 0 : netWorkList.getList().getLists().size())
                .classifyID(menuChild == null ? "" : menuChild.getMenuid() + "")
                .classifyName(menuChild == null ? "" : menuChild.getName())
                .build();
        TA.getInstance().onEvent("A0011", map);
    }
}
