/*
 * Fills the abstract hooks of BaseNewsListFragment2 for a MenuListEntity, which carries a slide
 * section, a service list, top and rolling news, and a paged item list. A cached result goes
 * through handleRefreshResult, which binds every section and then refreshes from the network,
 * forcing it when both the list and the slides are empty. First pages rebind the header, reset the
 * adapter and are written to the cache; later pages append rows and advance pageNo while the
 * server reports another page.
 */
package app.fragments;

import android.view.View;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.List;

/**
 * 用途：一般的列表项目，包含轮播图、服务列表、顶部组件、滚动新闻，底下是列表
 */
public abstract class MenuListFragment<T extends View> extends BaseNewsListFragment2<T, MenuListEntity> implements LoadingView.RetryListener
        , ListItemClickListener, PullToRefreshBases.OnRefreshListener {

    protected boolean isListEmpty(MenuListEntity list) {

        // Treats a null entity, a null page, a null item list, or zero items as empty.
        return list == null || list.getList() == null || list.getList().getLists() == null || list.getList().getLists().size() == 0;
    }

    protected boolean isSlideEmpty(MenuListEntity list) {
        return list == null || list.getSlide() == null || list.getSlide().getLists() == null || list.getSlide().getLists().size() == 0;
    }

    @Override
    protected void handleRefreshResult(MenuListEntity news_list) {
        if (!isEmptyEntity(news_list)) {
            showSlide(news_list.getSlide());
            showServiceList(news_list.getService_list());
            showTopNews(news_list.getTop_list());
            showRollNews(news_list.getKuaixun_list());
            List<NewItem> listItems = null;
            if (news_list.getList() != null && news_list.getList().getLists() != null) {
                listItems = news_list.getList().getLists();
                showListItems(listItems);
                // For example, a cached list of 20 items with pageSize 20 moves pageNo to 2, so
                // the next end-of-list scroll loads page two instead of page one.
                if (listItems.size() >= pageSize) {
                    pageNo++;
                }
            }

            refreshIfExpired(false);
        } else {
            // Nothing usable was cached, so the network refresh is forced.
            refreshIfExpired(true);
        }


    }

    @Override
    protected void handleLoadMoreResult(MenuListEntity entity) {
        if (pageNo == 1) {
            // On the first page the empty state is chosen only if the list and slides are both
            // empty.
            updateLoadingState(false);
        } else {
            loadingView.hideLoading();
        }
        if (entity.getList() != null && entity.getList().isNextpage()) {
            pageNo++;
        } else {
            // When no next page is reported, scroll loading stops offering more rows.
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    protected void showNextPage(MenuListEntity entity) {
        if (entity.getList() != null) {
            int count = getListCount();
            if(count > lastItemCount){//去掉上上次最后一条的已读标记
                // Clears the read label on the row at lastItemCount. The first time, that is row
                // 0; once 20 rows are appended, lastItemCount is 20, so the next call clears row
                // 20.
                getNewsItem(lastItemCount).setShow_read_label(false);
            }
            if (entity.getList().getLists() != null) {
                List<NewItem> listItems = entity.getList().getLists();
                for (NewItem item : listItems) {
                    item.setRootMenuId(menuChild.getParentid());
                }
                // Records the count before appending, so the next page knows where this batch
                // started.
                lastItemCount = getListCount();
                showListItems(listItems);
            }
        }


    }


    @Override
    protected void showFirstPage(MenuListEntity entity) {

        // Null slide entries are removed before binding; the first page also replaces every header
        // section.
        showSlide(removeNullSlides(entity.getSlide()));
        showServiceList(entity.getService_list());
        showTopNews(entity.getTop_list());
        showRollNews(entity.getKuaixun_list());


        if (isListEmpty(entity)) {
            // The adapter is reset in both branches, so an empty first page clears the rows left
            // from before.
            refreshAdapter();
        } else {
            refreshAdapter();
            List<NewItem> listItems = extractLists(entity);
            showListItems(listItems);
        }

        // Only first pages are cached; later pages are not written.
        saveCache(entity);
    }

    protected abstract void showListItems(List<NewItem> listItems);

    private List<NewItem> extractLists(MenuListEntity entity) {
        List<NewItem> listItems = entity.getList().getLists();
        //缓存文件名
        for (NewItem item : listItems) {
            // Tags each item with the cache file name and the parent menu id.
            item.savedFileName = cacheName;
            item.setRootMenuId(menuChild.getParentid());
        }
        return listItems;
    }

    /**
     * 移除为空的Item
     *
     * @param slide
     * @return
     */
    private SlideNewsEntity removeNullSlides(SlideNewsEntity slide) {
        if (slide != null && slide.getLists() != null) {
            List<NewItem> lists = slide.getLists();
            // Walks backward so a removal does not shift an unvisited index. For example, [a,
            // null, null, b] loses index 2 and then index 1, giving [a, b].
            for (int i = lists.size() - 1; i >= 0; i--) {
                if (lists.get(i) == null) {
                    lists.remove(i);
                }
            }
        }
        return slide;
    }

    private boolean isEmptyEntity(MenuListEntity news_list) {
        // Only when both the list and the slides are empty does the entity count as empty.
        return isListEmpty(news_list) && isSlideEmpty(news_list);
    }

}
