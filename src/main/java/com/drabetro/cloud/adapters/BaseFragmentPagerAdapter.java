/*
 * Abstract FragmentPagerAdapter using the one-argument constructor, whose default behaviour sends
 * setUserVisibleHint on page changes.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 页面的 ViewPager 适配器基类：子类给出页数与各页；切换时页面收到 setUserVisibleHint（懒加载）
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
