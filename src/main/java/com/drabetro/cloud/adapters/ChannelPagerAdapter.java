/*
 * Turns a list of sub-channels into ViewPager pages, one BaseFragment per channel, whose class
 * AppData's screen table picks by channel type. Pages are cached by menuid, and getItemId returns
 * that id, so reordering keeps each page. When channels are dropped, dropRemovedPages evicts their
 * cache entries and getItemPosition then answers POSITION_NONE for them. destroyItem queues those
 * pages, and finishUpdate removes them from the FragmentManager in one transaction.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页适配器：一个子栏目（MenuChildEntity）一页，页面 Fragment 的类由 AppData 的 "channel" 屏幕表按栏目类型给出，
 * 参数为 "entity"（栏目）、"menu_id"（栏目 id）与 "pageSource"。页面按栏目 menuid 缓存，栏目增删、重排后 ViewPager 随之更新。
 */
public class ChannelPagerAdapter extends FragmentPagerAdapter {
    protected FragmentManager fragmentManager;
    /**
     * Always the adapter's own list, filled from the caller's. setMenuList replaces it with a new
     * list, so a reference taken earlier from getMenuList goes stale.
     */
    protected ArrayList<MenuChildEntity> menuList = new ArrayList<>();
    protected String pageSource;
    protected BaseFragment.ChangeViewByLink changeViewByLink;
    protected MenuEntity menuEntity;
    /**
     * 页面表（AppData.getScreen 的 level）
     */
    protected String screens = "channel";
    /**
     * 页面缓存，键为栏目 menuid
     */
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();
    /**
     * 已不在栏目列表中、待从 FragmentManager 移除的页面
     */
    private final List<Fragment> removedPages = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fm, ArrayList<MenuChildEntity> menuList, String pageSource,
                               BaseFragment.ChangeViewByLink changeViewByLink) {
        super(fm);
        this.fragmentManager = fm;
        if (menuList != null) {
            this.menuList.addAll(menuList);
        }
        this.pageSource = pageSource;
        this.changeViewByLink = changeViewByLink;
    }

    /**
     * 取某位置的页面，没有时创建；位置无效时返回 null
     */
    public BaseFragment getFragment(int position) {
        if (position < 0 || position >= menuList.size()) {
            return null;
        }
        MenuChildEntity menu = menuList.get(position);
        // Channels with the same menuid share one cached page.
        BaseFragment fragment = fragments.get(menu.getMenuid());
        if (fragment == null) {
            fragment = createFragment(menu);
            fragments.put(menu.getMenuid(), fragment);
        }
        return fragment;
    }

    /**
     * 按栏目类型创建页面
     */
    protected BaseFragment createFragment(MenuChildEntity menu) {
        String className = AppData.getInstance().getScreen(screens, menu.getType());
        // The class name is resolved with BaseFragment's class loader through the manager's
        // FragmentFactory.
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(BaseFragment.class.getClassLoader(), className);
        if (!(fragment instanceof BaseFragment)) {
            // A table entry naming a class that is not a BaseFragment fails here, with the channel
            // type in the message.
            throw new IllegalStateException(className + " is not a BaseFragment (channel type " + menu.getType() + ")");
        }
        Bundle args = new Bundle();
        args.putSerializable("entity", menu);
        args.putInt("menu_id", menu.getMenuid());
        args.putString("pageSource", pageSource);
        fragment.setArguments(args);
        BaseFragment page = (BaseFragment) fragment;
        // Pages made before setMenuEntity get the menu from that call; pages made after it get it
        // here.
        if (menuEntity != null) {
            page.bindData(menuEntity);
        }
        return page;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments from this id, so a channel keeps its page after
        // moving to another index.
        return menuList.get(position).getMenuid();
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < menuList.size(); i++) {
            // Example: channels [10, 20, 30] become [30, 10]. The page of 30 answers 0 and the
            // page of 10 answers 1. The page of 20 has been evicted and answers POSITION_NONE.
            if (fragments.get(menuList.get(i).getMenuid()) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuList.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // FragmentManager 可能交回它保存的页面（如重建后），以它为准
        if (item instanceof BaseFragment) {
            fragments.put(menuList.get(position).getMenuid(), (BaseFragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Only pages no longer listed are queued. A page that just leaves the offscreen range is
        // detached by the base class and kept.
        if (getItemPosition(object) == POSITION_NONE) {
            removedPages.add((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Skipped once state is saved; the queue then stays for a later finishUpdate.
        if (!removedPages.isEmpty() && !fragmentManager.isStateSaved()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment page : removedPages) {
                transaction.remove(page);
            }
            removedPages.clear();
            // Runs synchronously, so the removed pages are gone before the pager continues.
            transaction.commitNowAllowingStateLoss();
        }
    }

    public boolean isFragmentAdded(int position) {
        if (position < 0 || position >= menuList.size()) {
            return false;
        }
        BaseFragment fragment = fragments.get(menuList.get(position).getMenuid());
        return fragment != null && fragment.isAdded();
    }

    /**
     * 重新加载该位置页面的网页（页面已存在时）
     */
    public void reloadWebView(int index) {
        if (index < 0 || index >= menuList.size()) {
            return;
        }
        BaseFragment fragment = fragments.get(menuList.get(index).getMenuid());
        if (fragment != null) {
            fragment.reloadWebView();
        }
    }

    /**
     * 替换栏目列表（订阅、排序后）
     */
    public void setMenuList(List<MenuChildEntity> list) {
        menuList = new ArrayList<>();
        if (list != null) {
            menuList.addAll(list);
        }
        // Evicting before notifyDataSetChanged is what makes getItemPosition report POSITION_NONE
        // for dropped channels.
        dropRemovedPages();
        notifyDataSetChanged();
    }

    public ArrayList<MenuChildEntity> getMenuList() {
        return menuList;
    }

    public List<MenuChildEntity> getChildMenus() {
        return getMenuList();
    }

    public void addMenu(MenuChildEntity menu) {
        if (menu == null) {
            return;
        }
        menuList.add(menu);
        // A new channel needs no eviction: getCount grows and the pager asks for the new page.
        notifyDataSetChanged();
    }

    public void removeMenu(MenuChildEntity menu) {
        if (menu == null) {
            return;
        }
        // Walks backwards so that removing an index does not skip the next entry; every entry with
        // that menuid is removed.
        for (int i = menuList.size() - 1; i >= 0; i--) {
            if (menuList.get(i).getMenuid() == menu.getMenuid()) {
                menuList.remove(i);
            }
        }
        dropRemovedPages();
        notifyDataSetChanged();
    }

    /**
     * 所属的一级栏目，转给各页面
     */
    public void setMenuEntity(MenuEntity menuEntity) {
        this.menuEntity = menuEntity;
        for (int i = 0; i < fragments.size(); i++) {
            // Rebinds every cached page, not only the visible ones.
            fragments.valueAt(i).bindData(menuEntity);
        }
    }

    /**
     * 从缓存中去掉已不在栏目列表中的页面
     */
    private void dropRemovedPages() {
        // Reverse loop because removeAt shifts the later indexes of the SparseArray.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            int menuId = fragments.keyAt(i);
            boolean present = false;
            for (MenuChildEntity menu : menuList) {
                if (menu.getMenuid() == menuId) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                fragments.removeAt(i);
            }
        }
    }
}
