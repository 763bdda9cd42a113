/*
 * Stand-in for zhpan BannerViewPager (the library is not served): a horizontal pager over a BaseBannerAdapter's
 * pages, a RecyclerView that snaps page by page, with the members the splash screen calls.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    /** Shows {@code data}, one page each, from the first. */
    public void create(List<T> data) {
        adapter.setData(data);
    }

    /** The page that is (or is snapping) in view. */
    public int getCurrentItem() {
        return layoutManager.getChildCount() == 0 ? 0 : layoutManager.getPosition(snapHelper.findSnapView(layoutManager));
    }

    public void setCurrentItem(int item) {
        pager.smoothScrollToPosition(item);
    }
}
