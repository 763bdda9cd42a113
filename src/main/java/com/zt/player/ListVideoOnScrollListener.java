package com.zt.player;

import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView 滚动监听：滚动（或快速滑动）时暂停图片加载，列表内视频滚出可见区域时暂停视频。
 */
public class ListVideoOnScrollListener extends PauseOnScrollListener {
    protected ListView listView;

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, ListView listView) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        IjkVideoPlayerManager.getInstance().pauseIfScrolledAway(listView != null ? listView : view);
    }
}
