/*
 * Channel pager that builds pages from the "channel@5" screen table. Any NewsContainerFragment
 * page also gets a MenuEntity copied from its own channel, with its submenu and haschild set to
 * true.
 */
package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;

import app.fragments.NewsContainerFragment;

/**
 * 五模板（5、6）的栏目页适配器：页面取自页面表 "channel@5"；
 * 本身是栏目容器的页面（三栏）以该栏目及其子栏目为菜单
 */
public class FivePagerAdapter extends ChannelPagerAdapter {

    public FivePagerAdapter(FragmentManager fm, ArrayList<MenuChildEntity> menuList, String pageSource,
                            BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm, menuList, pageSource, changeViewByLink);
        screens = "channel@5";
    }

    @Override
    protected BaseFragment createFragment(MenuChildEntity menu) {
        BaseFragment page = super.createFragment(menu);
        if (page instanceof NewsContainerFragment) {
            MenuEntity container = new MenuEntity();
            container.setMenuid(menu.getMenuid());
            container.setName(menu.getName());
            container.setType(menu.getType());
            container.setIs_black_mode(menu.isIs_black_mode());
            container.setHaschild(true);
            container.setSubmenu(menu.getSubmenu());
            // Bound after super.createFragment, which may already have bound the adapter's parent
            // menu, so this container binding comes second.
            page.bindData(container);
        }
        return page;
    }
}
