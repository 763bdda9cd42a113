/*
 * Pages through image URLs in a ViewPager. instantiateItem builds a fresh ImageView for each page,
 * loads it with Glide and adds it to the container, and destroyItem removes that same view. The
 * view itself serves as the page key, which is why isViewFromObject compares by identity.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.views.PhotoViewPager;

import java.util.List;

/**
 * 大图翻页：每页一张网络图片，点图片通知 PhotoViewPager
 */
public class GalleryPreviewAdapter extends PagerAdapter {
    private List<String> urls;

    public GalleryPreviewAdapter(List<String> urls) {
        this.urls = urls;
    }

    public void setList(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        Glide.with(container.getContext()).load(urls.get(position)).into(image);
        // The container is cast to PhotoViewPager, so this adapter only works inside that pager.
        image.setOnClickListener(v -> ((PhotoViewPager) container).directClick());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
