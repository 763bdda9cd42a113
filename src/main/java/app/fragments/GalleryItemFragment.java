/*
 * Shows a grid of video entries and reports each tap by position to a listener. Videos set before
 * the adapter exists wait in pendingVideos and are handed over when the view is built. This relies
 * on initData creating the adapter before initView runs.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.VideoGalleryAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.VideoEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView gridView;

	private VideoGalleryAdapter adapter;

	private ArrayList<VideoEntity> videos;

	private VideoGalleryFragment.GalleryItemListener itemClickListener;
	private List<VideoEntity> pendingVideos = new ArrayList<VideoEntity>();

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_galleryitem;
	}

	@Override
	protected void initView(View view) {
		gridView = findView(R.id.galleryitem_grid);
		// pendingVideos holds whatever setVideos stored before the adapter existed, or an empty
		// list if nothing was set.
		adapter.setData(currentActivity, pendingVideos, videos);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void afterViewInit() {
		gridView.setAdapter(adapter);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		adapter = new VideoGalleryAdapter();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * allVideos is stored in every case. The shown subset goes straight to the adapter once
	 * initData has created it; otherwise it waits in pendingVideos.
	 */
	public void setVideos(List<VideoEntity> videos, ArrayList<VideoEntity> allVideos) {
		this.videos = allVideos;
		if (adapter != null) {
			adapter.setData(currentActivity, videos, allVideos);
		} else {
			pendingVideos = videos;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemSelected(position);
		}
	}

	public void setItemClickListener(VideoGalleryFragment.GalleryItemListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void updateVideos(ArrayList<VideoEntity> videos) {
		this.videos = videos;
		// initData must have run first, since adapter is used here without a null check.
		adapter.refreshVideos(videos);
	}

}
