/*
 * Loads and pages the content related to one live broadcast in a pull-to-refresh list; subclasses
 * decide how the items are stored and shown. initData reads the live id and share site id from the
 * arguments, and afterViewInit restores the last refresh label and starts a pull refresh, which
 * runs loadFirstPage. Scrolling to the end calls loadNextPage, which asks for the page held in
 * page. The loading flag stops requests from overlapping, and finishRefresh clears it and stops
 * both spinners. A tapped item is marked read, and a copy of all items is stored in NewsItemHolder
 * before the detail screen opens.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.helpers.NewsItemHelper;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.NewsItemHolder;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveNewsListFragment<T extends View> extends BaseFragment
		implements AdapterView.OnItemClickListener, LoadingView.RetryListener {
	protected PullToRefreshBases<T> refreshView;
	private LoadingView loadingView;
	protected NewsItemEntity newsEntity;
	private Context context;
	private int liveId;
	private String shareSiteId;

	/**
	 * The number of the next page to request: loadFirstPage resets it to 1, and updatePaging adds
	 * one after each page that reports more.
	 */
	private int page = 2;
	private int totalPages;
	private int pageSize = 15;
	private boolean loading;
	/**
	 * Kept in seconds, not milliseconds, both in memory and in the stored XmlUtils key.
	 */
	private long lastRefreshTime = 0;
	private final String refreshTimeKey = "LIVE_NEWS_ITEM_REFRESH_TIME";

	private OpenCmsClient liveRequest;
	private OpenCmsClient moreRequest;

	/**
	 * Every request callback calls this, so loading is cleared on both success and failure; only a
	 * success passes true to save a new refresh time.
	 */
	private void finishRefresh(boolean updateTime) {
		loading = false;
		refreshView.onPullDownRefreshComplete();
		refreshView.onPullUpRefreshComplete();
		if (updateTime) {
			saveRefreshTime();
		}
	}

	private void updatePaging(LiveCommonEntity entity) {
		if (entity.getList() == null){
			return;
		}
		if (entity.getList().isNextpage()) {
			page++;
			// Rounds the total up to whole pages: a total of 31 gives 31 / 15 = 2 with remainder
			// 1, so 3 pages; a total of 30 gives exactly 2.
			totalPages = entity.getList().getTotal() % pageSize == 0 ? entity.getList().getTotal() / pageSize
					: entity.getList().getTotal() / pageSize + 1;
		} else {
			// When the server reports no next page, page is left as it was and the view is told
			// there is nothing more to load.
			refreshView.setHasMoreData(false);
		}
	}

	private void showFirstPage(LiveCommonEntity entity) {
		// A missing list shows the empty view and leaves any current items in place.
		if (entity.getList() == null || entity.getList().getLists() == null) {
			loadingView.showEmptyView();
			return;
		}
		List<NewItem> itemList = entity.getList().getLists();
		// Clearing comes before adding, so a refresh replaces the items instead of appending to
		// them.
		clearItems();
		addItems(itemList);
	}

	private void appendPage(LiveCommonEntity entity) {
		if (entity.getList() == null || entity.getList().getLists() == null) {
			return;
		}
		addItems(entity.getList().getLists());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = currentActivity;
		if (getArguments() != null) {
			newsEntity = (NewsItemEntity) getArguments().getSerializable("entity");
			liveId = getArguments().getInt("liveId");
			shareSiteId = getArguments().getString("shareSiteId");
		}
	}

	@Override
	protected void initView(View view) {
		refreshView = findView(R.id.newslistview);
		// Further pages load when the list is scrolled to the end, not through a pull-up gesture.
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		refreshView.setOnRefreshListener(new RefreshListener());
		loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
		loadingView.setFailedClickListener(this);


	}

	@Override
	protected void afterViewInit() {
		lastRefreshTime = XmlUtils.getInstance(context).getKeyLongValue(refreshTimeKey, 0L);
		if (refreshView != null) {
			// The stored seconds are multiplied by 1000 because the formatter takes milliseconds;
			// 0 is used when nothing has been saved yet.
			String timeStr = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000L);
			refreshView.setLastUpdatedLabel(timeStr);
		}
		// Starts the first load by triggering a pull-down refresh, which reaches loadFirstPage
		// through RefreshListener.
		refreshView.doPullRefreshing(true, 500L);
	}

	private class RefreshListener implements PullToRefreshBases.OnRefreshListener<T> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
			if (getActivity() != null){//Fragment 未关联 Activity 时不刷新
				loadFirstPage();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
			// page is above 1 only after a first page has loaded or on the field's starting value;
			// otherwise the list reloads from the start.
			if (page > 1) {
				loadNextPage();
			} else {
				loadFirstPage();
			}
		}
	}

	@Override
	public void onRetry() {
		// Called from the failed view; it shows the spinner again and repeats the same pull
		// refresh that afterViewInit uses.
		loadingView.showLoadingView();
		refreshView.doPullRefreshing(true, 500L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both requests are cancelled so their callbacks do not update views after the fragment is
		// destroyed.
		cancelApiRequest(liveRequest);
		cancelApiRequest(moreRequest);
		loading = false;
		if (refreshView != null) {
			refreshView.onPullDownRefreshComplete();
			refreshView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * 重新加载新闻列表
	 */
	private void loadFirstPage() {
		if (loading) {
			return;
		}
		loading = true;
		page = 1;
		// The first page is always requested as page 1, whatever page currently holds.
		liveRequest = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, shareSiteId, 1, LiveCommonEntity.class, new CmsSubscriber<LiveCommonEntity>(currentActivity) {
			@Override
			public void onSuccess(LiveCommonEntity entity) {
				finishRefresh(true);
				if (entity != null) {
					loadingView.hideLoadingView();
					showFirstPage(entity);
					updatePaging(entity);
				} else {
					loadingView.showEmptyView();
				}
			}

			@Override
			public void onFailure(String error) {
				finishRefresh(false);
				// A failure shows the failed view only when nothing is listed; otherwise the old
				// items stay visible.
				if (getItemCount() == 0) {
					loadingView.showFailedView();
				} else {
					loadingView.hideLoadingView();
				}
			}
		});
	}

	/**
	 * 加载下一页新闻列表
	 */
	private void loadNextPage() {
		if (loading) {
			return;
		}
		loading = true;
		// On failure page is not advanced, so the next scroll asks for the same page again.
		moreRequest = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, shareSiteId, page, LiveCommonEntity.class, new CmsSubscriber<LiveCommonEntity>(currentActivity) {
			@Override
			public void onSuccess(LiveCommonEntity entity) {
				finishRefresh(true);
				if (entity != null) {
					appendPage(entity);
					updatePaging(entity);
				}
			}

			@Override
			public void onFailure(String error) {
				finishRefresh(false);
			}
		});
	}

	/**
	 * 保存刷新时间
	 */
	private void saveRefreshTime() {
		String timeStr = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
		// Saved in seconds; afterViewInit multiplies it by 1000 again when it rebuilds the label.
		lastRefreshTime = System.currentTimeMillis() / 1000L;
		XmlUtils.getInstance(context).saveKey(refreshTimeKey, lastRefreshTime);
		refreshView.setLastUpdatedLabel(timeStr);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is used unchanged; subclasses with header rows have to adjust it
		// before calling the two-argument version.
		onItemClick(view, position);
	}

	protected void onItemClick(View view, int position) {
		NewItem item = getItem(position);
		// The item is marked read before the network check in openNewsDetail, so it stays marked
		// even when no screen opens.
		NewsItemHelper.markAsRead(currentActivity, view, item);
		openNewsDetail(position);
	}

	protected abstract NewItem getItem(int position);

	protected abstract List<NewItem> getItems();

	protected abstract int getItemCount();

	protected abstract void addItems(List<NewItem> content);

	protected abstract void clearItems();

	/**
	 * 打开新闻详情
	 *
	 * @param position 点击的新闻位置
	 */
	private void openNewsDetail(int position) {

		// Without a network a toast is shown and the detail screen does not open.
		if (!AppUtil.isNetworkAvailable(currentActivity)) {
			ToastUtils.show(context, context.getString(R.string.nonet));
			return;
		}
		NewsItemEntity newsListEntity = new NewsItemEntity();
		List<NewItem> items = new ArrayList<>();
		// The items are copied into a new list, so the list stored in NewsItemHolder does not
		// change when the subclass's own list changes.
		items.addAll(getItems());
		newsListEntity.setPosition(position);
		newsListEntity.setLists(items);
		// position must be valid for getItems(), or get throws.
		NewItem newItem = items.get(position);
		NewsItemHolder.getInstance().setNewsItem(newsListEntity);
		ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), newItem, true);
	}
}
