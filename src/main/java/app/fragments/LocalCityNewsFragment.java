/*
 * Adds location to a menu news list: each list request sends the chosen city name and the device's
 * longitude and latitude. When none of the three is known, refreshIfExpired checks the location
 * permission and starts Tencent location updates instead of refreshing; the first usable fix
 * stores the coordinates, stops the updates and refreshes. The city switch screen can return a
 * city name that also triggers a refresh. A bar with the city and the weather appears after a
 * downward drag and hides after an upward one, and read events from EventBus mark list items as
 * read through the adapter.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.NewsItemHelper;

import com.drabetro.cloud.activities.ChangeLocalCityActivity;
import com.drabetro.cloud.adapters.NewsAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.LocationEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.drabetro.cloud.helper.NewsListLoader;
import com.drabetro.cloud.listener.ItemReadEvent;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class LocalCityNewsFragment<T extends View> extends MenuListFragment<T> implements
		TencentLocationListener {

	/**
	 * Returned by getCacheKeyPrefix and getCacheNamePrefix respectively.
	 */
	public static String refreshKeyPrefix = "lbs_list_refresh_";
	public static String fileKeyPrefix = "lbs_list_file_";
	protected NewsAdapter adapter;
	// 切换城市后返回的城市名称
	private String cityName;

	private RelativeLayout locationLayout;//定位信息布局
	private ImageView weatherImageView;//天气图标
	private TextView degreesView;//温度文本
	private TextView weatherIconView;//天气文本
	private TextView cityNameView;//城市名称

	private String latitude;//纬度
	private String longitude;//经度

	//按下时的坐标
	private float downY;
	private float downX;

	private TencentLocationRequest locationRequest;
	private TencentLocationManager locationManager;
	private BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
		@Override
		public void noPermission(List<String> permissions) {
			// An empty list of missing permissions starts the refresh; any missing permission
			// leaves the empty view in place of the list.
			if (permissions.size() == 0) {
				refreshView.doPullRefreshing(true, 500L);
			} else {
				loadingView.showEmptyView();
			}
		}
	};

	@Override
	protected NewItem getNewsItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	protected List<NewItem> getListItems() {
		return adapter.getList();
	}

	@Override
	protected int getListCount() {
		return adapter.getCount();
	}

	@Override
	protected String getCacheKeyPrefix() {
		return refreshKeyPrefix;
	}

	@Override
	protected String getCacheNamePrefix() {
		return fileKeyPrefix;
	}

	@Override
	protected BaseSlideNewsView createSlideView() {
		return new SlideNewsView(currentActivity);
	}

	@Override
	protected void afterViewInit() {
		super.afterViewInit();
		EventBus.getDefault().register(this);
		// The callback is registered after the base setup, which may already have started the
		// first refresh.
		setPermissionCallback(permissionCallback);
	}

	@Override
	protected void requestFirstPage(NewsListLoader.LoadCallback callback) {
		    // pageNo and pageSize come from the parent class, so this call and requestNextPage
		    // differ only in the pageNo value at the time of the call.
		    NewsListLoader.getInstance().loadNewsList(currentActivity, menuId, pageNo, pageSize,this.cityName,this.longitude,this.latitude, callback);
	}

	@Override
	protected void requestNextPage(NewsListLoader.LoadCallback callback) {
		NewsListLoader.getInstance().loadNewsList(currentActivity, menuId, pageNo, pageSize,this.cityName,this.longitude,this.latitude, callback);
	}

	@Override
	protected void refreshIfExpired(boolean refresh) {
		// Location is only requested when all three values are unknown; with just a city name
		// chosen, the refresh goes straight to the parent.
		if (longitude == null && latitude == null && TextUtils.isEmpty(cityName)){
			if (checkPerms(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})){
				startLocation();
			}
		} else {
			super.refreshIfExpired(refresh);
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		locationLayout = findView(R.id.location_layout);
		weatherImageView = findView(R.id.weather_image);
		degreesView = findView(R.id.degrees);
		weatherIconView = findView(R.id.weather_icon);
		cityNameView = findView(R.id.btn_city);

		findView(R.id.city_switch_layout).setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 matches the request code used in onClick when the city switch screen is opened.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			cityName = data.getStringExtra("cityName");
			// The returned name is stored before this check, and only a non-empty name starts a
			// refresh.
			if (!TextUtils.isEmpty(cityName)) {
				refreshIfExpired(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.city_switch_layout) {

			Intent intent = new Intent(currentActivity, ChangeLocalCityActivity.class);
			// Sends the current menu's category id and the last known coordinates, which may be
			// null before any fix.
			intent.putExtra("strCatID",String.valueOf(menuChild.getCategoryid()));
			intent.putExtra("longitue",longitude);
			intent.putExtra("latitude",latitude);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (locationManager != null) {
			// locationManager is set only once startLocation has run, so this call is skipped when
			// location was never requested.
			locationManager.removeUpdates(this);
		}
	}

	public void onEventMainThread(ItemReadEvent event) {
		// event.position indexes the adapter's list directly.
		NewItem newItem = adapter.getList().get(event.position);
		String items = ReadedItemUtils.getInstance().getAllReadStrings(currentActivity);
		// Read ids are kept as a comma-separated string, so the id is wrapped in commas to match a
		// whole entry; an item already listed is not saved again.
		if (!items.contains("," + newItem.getContentid() + ",")) {
			NewReadedItem readedItem = new NewReadedItem(newItem.getContentid(), 1);
			NewsItemHelper.saveReadItem(currentActivity, readedItem);
			newItem.setIsReaded(1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Fixes that report an error are ignored, and updates keep running until a good fix
		// arrives.
		if (error == TencentLocation.ERROR_OK) {
			//获取经纬度
			longitude = Double.toString(location.getLongitude());
			latitude = Double.toString(location.getLatitude());

			if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
				TencentLocationRequest.copy(locationRequest, locationRequest);
			} else {
				loadingView.hideLoadingView();
				// Updates are stopped after the first usable fix, so later fixes do not refresh
				// again.
				locationManager.removeUpdates(this);
				// The coordinates are now set, so this call goes through the parent's refresh path
				// and no longer starts location.
				refreshIfExpired(true);
			}

		}
	}

	private void startLocation() {
		//定位初始
		locationManager = TencentLocationManager.getInstance(currentActivity);
		locationRequest = TencentLocationRequest.create();
		locationRequest.setRequestLevel(3);

		//启动定位
		locationManager.requestLocationUpdates(
				TencentLocationRequest.create()
						.setInterval(5000L)
						.setRequestLevel(3)
				, this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getRawX();
				downY = event.getRawY();
			}
			break;
			case MotionEvent.ACTION_UP: {
				float moveX = event.getRawX() - downX;
				float moveY = event.getRawY() - downY;
				// Only a mostly vertical drag counts: pressing at y = 300 and releasing at y = 420
				// with an x change of 20 gives moveY = 120, so the bar is shown.
				if (Math.abs(moveY) > Math.abs(moveX)) {
					if (moveY > 0) {
						locationLayout.setVisibility(View.VISIBLE);
					} else {
						locationLayout.setVisibility(View.GONE);
					}
				}
			}
			break;
		}
		// The event is always passed on to the parent's handling as well.
		return super.onTouch(v, event);
	}

	/**
	 * 重置列表适配器
	 */
	@Override
	protected void refreshAdapter() {
		adapter.reset();
	}

	/**
	 * 将列表内容添加到适配器
	 *
	 * @param items 列表内容
	 */
	@Override
	protected void showListItems(List<NewItem> items) {
		adapter.addList(items);
	}

	@Override
	protected void showFirstPage(MenuListEntity menuEntity) {
		super.showFirstPage(menuEntity);
		LocationEntity locationEntity = menuEntity.getLocation();
		if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getAreaname())) {
			cityNameView.setText(locationEntity.getAreaname());
		}
		// Weather and degrees are cleared to an empty string when they are missing, while the city
		// name above keeps its old text.
		weatherIconView.setText(locationEntity != null && !TextUtils.isEmpty(locationEntity.getWeather()) ? locationEntity.getWeather() : "");
		degreesView.setText(locationEntity != null && !TextUtils.isEmpty(locationEntity.getDegrees()) ? locationEntity.getDegrees() : "");

		// The weather icon is loaded only when a thumbnail is given, so the previous image stays
		// otherwise.
		if (locationEntity != null && !TextUtils.isEmpty(locationEntity.getThumb())) {
			imageLoader.displayImage(locationEntity.getThumb(), weatherImageView, ImageOptionsUtils.getListOptions(9));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_local;
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}
}
