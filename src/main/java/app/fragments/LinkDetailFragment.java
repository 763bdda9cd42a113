/*
 * Opens a link-type news item. It reads the NewItem from the arguments and may send a statistics
 * call. It then either builds a detail entity locally from the item or fetches one from the
 * server, and embeds a ViewChangeHost showing the entity in link_frame. The loading view tracks
 * each state, and the pending request is kept in requestClient so onDestroy can cancel it.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

public class LinkDetailFragment extends BaseFragment
{
	private LoadingView loadingView;
	private ViewChangeHost detailFragment;
	private NewItem newItem;

	private OpenCmsClient requestClient;
	
	@Override
	protected int getLayoutId() {
		return R.layout.link_detail_fragment;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Read under the "newItem" key. The later methods use it without null checks, so the
		// argument must be present.
		newItem = (NewItem) getArguments().getSerializable("newItem");
		if (newItem != null && StringUtils.isEmpty(newItem.getContentid())) {
		}
	}

	@Override
	protected void initView(View view) {
		loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
		loadingView.setOnTouchListener(this);
		loadingView.setFailedClickListener(new LoadingView.RetryListener() {
			@Override
			public void onRetry() {
				if (loadingView.isLoading()) {
					return;
				}
				// Matches part of the direct-display rule in afterViewInit: items with content id
				// "0" or app id 8 are never fetched, so retry does nothing for them.
				if (!newItem.getContentid().equals("0") && newItem.getAppid() != 8) {
					loadDetail();
				}
			}
		});
	}

	@Override
	protected void afterViewInit() {
		// The statistics request is skipped for content id "0", for ids starting with "#", and for
		// app id 10.
		if (!"0".equals(newItem.getContentid()) && !newItem.getContentid().startsWith("#") && newItem.getAppid() != 10) {
			CTMediaCloudRequest.getInstance().requestTj(newItem.getContentid(), newItem.getAppid(), AppConfig.TJs[3]);
		}
		// These items are shown without a server call, using an entity filled from the list item;
		// every other item goes through loadDetail.
		if ("0".equals(newItem.getContentid()) || newItem.getAppid() == 8 || newItem.getAppid() == 12 || newItem.getAppid() == 13 || newItem.getContentid().startsWith("#")) {
			NewsDetailEntity entity = new NewsDetailEntity();
			entity.setUrl(newItem.getUrl());
			entity.setTitle(newItem.getTitle());
			entity.setContentid(newItem.getContentid());
			entity.setSharesiteId(newItem.getSiteid());
			if (newItem.getAppid() == 8) {
				// For app id 8 the share link is the item URL with "?client=1" swapped for
				// "?client=0"; a null URL stays null.
				String shareUrl = newItem.getUrl() == null ? null : newItem.getUrl().replace("?client=1", "?client=0");
				entity.setShare_url(shareUrl);
			} else {
				entity.setShare_url(newItem.getUrl());
			}
			entity.setShare_image(newItem.getThumb());
			entity.setSummary(newItem.getSummary());
			entity.setPoster_id(newItem.getPoster_id());
			showDetail(entity);
		} else {
			loadDetail();
		}
	}

	private void loadDetail() {
		loadingView.showLoading();
		int appid = newItem.getAppid();
		// Only app ids 3 and 10 have a request here. App id 3 sends the areas from LocationUtils,
		// and app id 10 sends the member id.
		if (appid == 3) {
			requestClient = CTMediaCloudRequest.getInstance().requestLinkContentData(newItem.getContentid(), newItem.getSiteid(),LocationUtils.getInstance().getAreas(), NewsDetailEntity.class,
					new CmsSubscriber<NewsDetailEntity>(currentActivity) {

						@Override
						public void onSuccess(NewsDetailEntity entity) {
							onDetailLoaded(entity);
						}

						@Override
						public void onFailure(String msg) {
							onLoadFailed(msg);
						}

					});
		} else if (appid == 10) {
			requestClient = CTMediaCloudRequest.getInstance().requestSpecialContentData(newItem.getContentid(), newItem.getSiteid(), AccountUtils.getMemberId(currentActivity),
					NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(currentActivity) {

						@Override
						public void onSuccess(NewsDetailEntity entity) {
							onDetailLoaded(entity);
						}

						@Override
						public void onFailure(String msg) {
							onLoadFailed(msg);
						}

					});
		}
	}

	private void showDetail(NewsDetailEntity entity) {
		if (entity != null) {
			loadingView.showSuccess();
			detailFragment = new ViewChangeHost();
			Bundle data = new Bundle();
			// The "isLinkContent" flag is set only for app id 3.
			if (newItem.getAppid() == 3) {
				data.putBoolean("isLinkContent", true);
			}
			data.putString("url", entity.getUrl());
			data.putSerializable("entity", entity);
			data.putString("siteid", newItem.getSiteid());
			data.putInt("appid", newItem.getAppid());
			data.putSerializable("newItem", newItem);
			data.putString("pageSource", newItem.getPageSource());
			detailFragment.setArguments(data);
			// replace swaps out any earlier detail held in link_frame, so a repeated call still
			// leaves a single host.
			getChildFragmentManager().beginTransaction().replace(R.id.link_frame, detailFragment).commit();

			// A non-zero poster id also triggers a poster lookup after the detail is shown.
			if (newItem.getPoster_id() != 0) {
				ActivityUtils.getPoster(currentActivity, newItem.getPoster_id(), false);
			}
		} else {
			// A null entity, either from the server or passed on by onDetailLoaded, shows the
			// empty state instead of a detail.
			loadingView.showEmpty();
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != detailFragment && null != detailFragment.getWebView()) {
			detailFragment.reloadWebView();
		}
		cancelApiRequest(requestClient);
	}

	public void onLoadFailed(String msg) {
		loadingView.showFailed();
	}

	public void onDetailLoaded(NewsDetailEntity entity) {
		if (entity != null) {
			// The fetched entity takes the list item's thumbnail, overwriting any thumb it came
			// with.
			entity.setThumb(newItem.getThumb());
		}
		showDetail(entity);
	}
}
