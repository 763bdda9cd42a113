/*
 * Channel pager for the card template; it behaves like ChannelPagerAdapter except that its pages
 * come from the "channel@4" screen table.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;

import java.util.ArrayList;

/**
 * 卡片模板（4）的栏目页适配器：页面取自页面表 "channel@4"
 */
public class CardPagerAdapter extends ChannelPagerAdapter {

    public CardPagerAdapter(FragmentManager fm, ArrayList<MenuChildEntity> menuList, String pageSource,
                            BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm, menuList, pageSource, changeViewByLink);
        // Set in the constructor, before any page is created, because createFragment reads it.
        screens = "channel@4";
    }
}
