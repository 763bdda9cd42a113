/*
 * Home screen that loads the splash config and the menu list from the CMS. It builds one
 * equal-width bottom tab per menu and creates each menu's page the first time that tab is
 * selected. The page class comes from AppData.getScreen, keyed by "menu@" + the templates value
 * and the menu type, and is built through the fragment factory. selectMenu pauses and hides the
 * current page, shows or adds the chosen one, and then updates tab selection, title and top bar.
 * Left drawer clicks go through the same onClick path as the bottom tabs, and Back goes to the
 * current page first when that page asks for it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.MenuTrackHelper;
import com.drabetro.cloud.listener.MenuItemListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.fragments.LeftMenuFragment;
import app.fragments.RightMenuFragment;

/**
 * 首页：从CMS加载启动配置与菜单，底部一个菜单一个标签，每个菜单的页面按应用模板与菜单类型创建（AppData 页面表）；
 * 左右两侧的抽屉为侧滑菜单（左侧切换菜单，右侧工具栏）
 */
public class HomeBaseActivity extends FragmentActivity implements View.OnClickListener, LoadingView.RetryListener, MenuItemListener {
    /**
     * Set only when the menu request returns a non-empty list. Bottom tab indexes, left menu
     * positions and fragments keys all index into it.
     */
    private List<MenuEntity> menus;
    /**
     * Keyed by menu index. An entry is created the first time its menu is selected.
     */
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();
    /**
     * Stays -1 until the first menu is shown. It guards the pause and hide step and Back handling.
     */
    private int currentIndex = -1;
    /**
     * Reset to true on each menu switch. Pages set it to false through setFirstPage.
     */
    private boolean firstPage = true;
    private TextView titleView;
    private LinearLayout bottomBar;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页面按重新加载的菜单创建（菜单不随页面保存）：重建时不恢复旧页面
        super.onCreate(null);
        setContentView(R.layout.activity_home);
        titleView = findViewById(R.id.home_title);
        bottomBar = findViewById(R.id.home_bottom_bar);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        // Also called again from onRetry.
        loadAppConfig();
    }

    private void loadAppConfig() {
        loadingView.showLoading();
        // The splash result is only stored. A failure is ignored and does not block the menu.
        CTMediaCloudRequest.getInstance().requestSplash(SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity entity) {
                AppData.getInstance().setSplashStartEntity(entity);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // Runs alongside the splash request. Only this response drives the loading view.
        CTMediaCloudRequest.getInstance().requestMenu(SplashMenuEntity.class, new CmsSubscriber<SplashMenuEntity>(this) {
            @Override
            public void onSuccess(SplashMenuEntity entity) {
                // A null or empty menu shows the empty state and builds no tabs.
                if (entity == null || entity.getMenu() == null || entity.getMenu().isEmpty()) {
                    loadingView.showEmpty();
                    return;
                }
                loadingView.hideLoading();
                AppData.getInstance().setSplashMenuEntity(entity);
                showMenus(entity.getMenu());
                LeftMenuFragment leftMenu = new LeftMenuFragment();
                leftMenu.setMenuListener(HomeBaseActivity.this);
                // The drawers are filled only after the tabs exist, because left menu clicks look
                // up bottomBar children by position. commitNow runs the transaction before
                // returning.
                getSupportFragmentManager().beginTransaction().replace(R.id.home_left_menu, leftMenu)
                        .replace(R.id.home_right_menu, new RightMenuFragment()).commitNow();
            }

            @Override
            public void onFailure(String msg) {
                // Shows the failed state. Retrying calls onRetry, which reloads both requests.
                loadingView.showFailed();
            }
        });
    }

    @Override
    public void onRetry() {
        loadAppConfig();
    }

    private void showMenus(List<MenuEntity> list) {
        menus = list;
        bottomBar.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Width 0 with weight 1 splits the bar evenly. For example, 4 menus give each tab a
            // quarter of it.
            TextView tab = new TextView(this);
            tab.setText(list.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.home_tab));
            // The tag holds the menu index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The first menu opens without going through onClick, so it is not tracked as a click.
        selectMenu(0);
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Tapping the current tab is neither tracked nor re-selected.
        if (index != currentIndex) {
            MenuTrackHelper.trackMenuClick(menus.get(index));
            selectMenu(index);
        }
    }

    /** 左侧菜单点击：切换到该菜单 */
    @Override
    public void onMenuItemClick(MenuEntity menu, int position) {
        // The position must equal the bottom tab index. Routing through onClick applies the same
        // tracking and same-tab check.
        onClick(bottomBar.getChildAt(position));
        ((DrawerLayout) findViewById(R.id.home_drawer)).closeDrawers();
    }

    private void selectMenu(int index) {
        MenuEntity menu = menus.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first selection, when no page is shown yet.
        if (currentIndex >= 0) {
            // The pause hook runs before the hide is queued.
            fragments.get(currentIndex).onFragmentPause();
            transaction.hide(fragments.get(currentIndex));
        }
        BaseFragment fragment = fragments.get(index);
        if (fragment == null) {
            // The class name is looked up in AppData's page table by "menu@" + the templates value
            // and the menu type.
            fragment = (BaseFragment) getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), AppData.getInstance().getScreen("menu@" + TemplateManager.getTemplates(this), menu.getType()));
            Bundle args = new Bundle();
            // Each page gets the menu name as "pageChangeSource" and its index as "position".
            args.putString("pageChangeSource", menu.getName());
            args.putInt("position", index);
            fragment.setArguments(args);
            // Menu data is bound before the add is committed.
            fragment.bindData(menu);
            fragments.put(index, fragment);
            transaction.add(R.id.home_content, fragment);
        } else {
            transaction.show(fragment);
            // onFragmentResume runs only for a page that is shown again, not for one that was just
            // added.
            fragment.onFragmentResume();
        }
        // Runs synchronously, so fragment state matches currentIndex when this method returns.
        transaction.commitNow();
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.getChildAt(i).setSelected(i == index);
        }
        currentIndex = index;
        titleView.setText(menu.getName());
        // Each switch starts on the first column page, with the top bar shown.
        firstPage = true;
        updateTopBar();
    }

    /** 顶部栏是否随栏目页切换 */
    public boolean isNavFollowPage() {
        // False before any menu is shown.
        return currentIndex >= 0 && menus.get(currentIndex).isHaschild();
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    /** 顶部栏只在第一个栏目页显示 */
    public void updateTopBar() {
        // The title is shown only while firstPage is true.
        titleView.setVisibility(firstPage ? View.VISIBLE : View.GONE);
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Before any menu has loaded, Back falls through to the default behaviour.
        BaseFragment current = currentIndex >= 0 ? fragments.get(currentIndex) : null;
        // The page gets first claim on Back whenever it reports isNeedBack.
        if (current != null && current.isNeedBack()) {
            current.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
