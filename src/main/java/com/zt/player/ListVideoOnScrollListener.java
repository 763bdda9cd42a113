/*
 * All pausing and resuming comes from Universal Image Loader's PauseOnScrollListener, built from
 * the given loader and the two flags.
 */
package com.zt.player;

import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView 滚动监听：滚动（或快速滑动）时暂停图片加载。
 */
public class ListVideoOnScrollListener extends PauseOnScrollListener {
    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, ListView listView) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }
}
