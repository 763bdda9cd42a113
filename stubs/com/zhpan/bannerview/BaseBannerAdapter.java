/*
 * Stand-in for zhpan BannerViewPager's BaseBannerAdapter (the library is not served): a RecyclerView
 * adapter over the banner's pages that inflates getLayoutId(viewType) and hands each page to bindData.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected final List<T> mList = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    /** The pages BannerViewPager.create hands over. */
    void setData(List<T> data) {
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        // Counts each page once, unlike the library's adapter, which reports a far larger count
        // while looping so the banner scrolls endlessly.
        return mList.size();
    }
}
