/*
 * Hosts one top-level menu as a swipeable set of child pages, with a tab strip and a channel
 * editor entry when the menu has children, or a single page built from the menu itself when it has
 * none. On a background HandlerThread, loadMenuChildren merges the menu's default submenu, the
 * recommended list and the subscribed groups. It checks them against the rows stored for this menu
 * and publishes the resulting groups to AppData. It then hands the chosen tabs back to the
 * main-thread handler, which loads them into the adapter. After that, page selection, EventBus
 * category events and audio status events keep currentIndex, currentFragment and the adapter in
 * step. Most lifecycle calls are forwarded to the selected child page.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import db.orm.sqlite.manager.EntityDao;
import db.orm.sqlite.manager.EntityDbManager;
import cloud.core.common.stat.EventTracker;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.IndicatorSelectAty;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.MenuTrackHelper;
import com.drabetro.cloud.helper.MenuUpdateHelper;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.views.AudioVoiceControlView;
import com.drabetro.cloud.views.SlideViewPager;
import com.drabetro.cloud.views.TrackingState;
import com.drabetro.common.MessageEvent;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class NewsContainerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    // Used both as the isuse value marking recommended entries and as the "no custom height"
    // sentinel compared with topTitleHeight in initTitleStyle.
    private static final int INDICATOR_VALIDE = -1;
    protected ViewStub headerStub;
    protected SlideViewPager viewPager;
    protected MenuEntity menuEntity = null;
    protected ChannelPagerAdapter adapter;

    protected TabPageIndicator indicator;
    protected View dragView;
    protected View dragViewLayout;
    protected ArrayList<MenuChildEntity> menuChildList = null;

    protected View headerView;
    protected int currentIndex;// 当前的栏目索引
    protected BaseFragment currentFragment = null;
    protected AudioVoiceControlView voiceControl;
    protected int menuId;// 栏目ID
    protected String pageSource;//页面来源
    protected String pagePath;//页面路径
    // Used as the Indicator id of the recommended group and as its key in the group map published
    // to AppData.
    protected int recommendId = -2;//推荐栏目的模拟menuId
    // Used as the Indicator id of the default submenu group and as its key in the group map.
    protected int subscribeId = -1;//订阅栏目的模拟menuId
    private ImageView updateIndicator;
    private EntityDao<MenuChildEntity> entityDao;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The merge can finish after the host activity has started finishing, so the adapter
            // is not touched then.
            if (currentActivity.isFinishing()) {
                return;
            }
            adapter.setMenuList(menuChildList);

            // currentFragment is only replaced when page 0 exists; otherwise the previous value
            // stays.
            if (adapter.getFragment(0) != null) {
                currentFragment = adapter.getFragment(0);
            }
            indicator.notifyDataSetChanged();
        }
    };

    // Returns early for a null menu, a menu without children, or when the bound menuEntity has no
    // submenu. Note that the last check reads the field, not the argument. Each call starts its
    // own HandlerThread, and that thread quits after its single message.
    private void loadMenuChildren(final MenuEntity menu) {
        if (menu == null || !menu.isHaschild() || menuEntity.getSubmenu() == null) {
            return;
        }

        // 获取订阅的indicator列表
        final IndicatorEntity indicatorEntity = AppData.getInstance().getSubEntity(currentActivity);
        // Set before the worker runs because the version key, the DB delete and the DB query all
        // use menuId.
        menuId = menu.getMenuid();
        final HandlerThread handlerThread = new HandlerThread("loaddata");
        handlerThread.start();
        Handler loadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Parent ids are stamped first, so every entity that is later stored, merged or
                // published carries menuEntity's id.
                assignIndicatorParentIds(indicatorEntity);
                assignSubmenuParentIds(menu);
                HashMap<Integer, List<MenuChildEntity>> hashMap = new HashMap<Integer, List<MenuChildEntity>>();
                // indicators holds only id and name per group for AppData.setMenus, while
                // indicatorList keeps the full groups with their children for building the map.
                ArrayList<IndicatorEntity.Indicator> indicators = new ArrayList<IndicatorEntity.Indicator>();
                List<IndicatorEntity.Indicator> indicatorList = new ArrayList<IndicatorEntity.Indicator>();

                if (indicatorEntity != null)
                    indicatorList.addAll(indicatorEntity.getList());
                // Each subscribed group header is copied as id and name only. All its children are
                // marked isuse -1, so only entries later chosen by the merge are flipped to 0.
                for (int i = 0; i < indicatorList.size(); i++) {
                    IndicatorEntity indicatorEntity = new IndicatorEntity();
                    IndicatorEntity.Indicator indicator = indicatorEntity.new Indicator();
                    indicator.setId(indicatorList.get(i).getId());
                    indicator.setName(indicatorList.get(i).getName());
                    indicators.add(indicator);
                    for (int j = 0; j < indicatorList.get(i).getChildren().size(); j++) {
                        indicatorList.get(i).getChildren().get(j).setIsuse(-1);
                    }
                }

                // The default submenu becomes the group at index 0. For example, with subscribed
                // groups A and B, indicators becomes [default, A, B] here and [default, recommend,
                // A, B] after the next block.
                List<MenuChildEntity> menuList = menu.getSubmenu();
                IndicatorEntity groupEntity;
                IndicatorEntity.Indicator group;
                List<MenuChildEntity> recommended;
                if (menuList != null) {
                    groupEntity = new IndicatorEntity();
                    group = groupEntity.new Indicator();
                    group.setId(subscribeId);
                    group.setName(currentActivity.getString(R.string.subscribe_default));
                    indicators.add(0, group);
                    group.setChildren(menuList);

                    indicatorList.add(0, group);
                }
                // The recommended group goes in at index 1. Every recommended entry is marked
                // INDICATOR_VALIDE and flagged as recommended, which mergeMenuLists later uses to
                // find it in this group.
                if (indicatorEntity != null) {
                    recommended = indicatorEntity.getRecommend();
                    groupEntity = new IndicatorEntity();
                    group = groupEntity.new Indicator();
                    group.setId(recommendId);
                    for (MenuChildEntity entity : recommended) {
                        entity.setIsuse(INDICATOR_VALIDE);
                        entity.setRecommend(true);
                    }
                    group.setName(currentActivity.getString(R.string.recommed));
                    indicators.add(1, group);
                    group.setChildren(recommended);
                    indicatorList.add(1, group);
                }

                // The last seen submenu version is kept per menu under "last_version" plus menuId,
                // and defaults to 0. For example, stored 3 and server 4 saves 4 and deletes every
                // stored row for this parent. An equal or older version leaves the rows alone.
                int lastVersion = XmlUtils.getInstance(currentActivity).getKeyIntValue(
                        "last_version" + NewsContainerFragment.this.menuId, 0);
                //meunChild版本比较
                if (menu.getVersion() > lastVersion) {
                    XmlUtils.getInstance(currentActivity).saveKey(
                            "last_version" + NewsContainerFragment.this.menuId, menu.getVersion());
                    //删除原栏目
                    EntityDbManager.with(currentActivity)
                            .delete(entityDao, MenuChildEntity.class, "parentid =?", new String[]{String.valueOf(menuId).trim()});
                }

                //数据库菜单
                List<MenuChildEntity> menuDbList = EntityDbManager.with(currentActivity)
                        .queryList(entityDao, MenuChildEntity.class, "menuchilds", " where parentid =?",
                                new String[]{String.valueOf(menuId).trim()});
                // A null query result is treated as a first load. Every default submenu entry
                // becomes a tab in server order, with sort equal to its index and isuse 0, and is
                // inserted into the DB.
                if (menuDbList == null) {
                    if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            MenuChildEntity childEntity = menuList.get(i);
                            childEntity.setParentid(NewsContainerFragment.this.menuId);
                            childEntity.setSort(i);
                            childEntity.setIsuse(0);
                            menuChildList.add(childEntity);
                            insertMenuChild(childEntity);
                        }
                    }

                    // The group map is keyed by Indicator id, so the default group sits under
                    // subscribeId and the recommended group under recommendId.
                    if (indicatorList.size() > 0) {
                        for (int i = 0; i < indicatorList.size(); i++) {
                            List<MenuChildEntity> indicatorCategory = indicatorList.get(i).getChildren();
                            hashMap.put(indicatorList.get(i).getId(), indicatorCategory);
                        }
                    } else if (menuList != null) {
                        hashMap.put(subscribeId, menuList);
                    }
                } else {
                    // Stored rows exist, so the stored ids, in DB order, decide which tabs
                    // survive. The sparse arrays map menuid to entity. When an id appears in
                    // several groups, the entity from the last group written wins.
                    List<Integer> currentIds = new ArrayList<Integer>();
                    List<Integer> indicatorIds = new ArrayList<Integer>();
                    SparseArray<MenuChildEntity> menuChildSparseArray = new SparseArray<>();
                    SparseArray<MenuChildEntity> menuIndicatorSparseArray = new SparseArray<>();

                    for (int i = 0; i < menuDbList.size(); i++) {
                        currentIds.add(menuDbList.get(i).getMenuid());
                        menuChildSparseArray.put(menuDbList.get(i).getMenuid(), menuDbList.get(i));
                    }

                    if (indicatorList.size() > 0) {
                        for (int i = 0; i < indicatorList.size(); i++) {
                            List<MenuChildEntity> indicatorCategory = indicatorList.get(i).getChildren();
                            for (int j = 0; j < indicatorCategory.size(); j++) {
                                indicatorIds.add(indicatorCategory.get(j).getMenuid());
                                menuIndicatorSparseArray.put(indicatorCategory.get(j).getMenuid(), indicatorCategory.get(j));
                            }

                            hashMap.put((indicatorList.get(i).getId()), indicatorList.get(i).getChildren());
                        }
                    } else if (menuList != null) {
                        for (int i = 0; i < menuList.size(); i++) {
                            indicatorIds.add(menuList.get(i).getMenuid());
                            menuIndicatorSparseArray.put(menuList.get(i).getMenuid(), menuList.get(i));
                        }
                        hashMap.put(subscribeId, menuList);
                    }

                    // Fills menuChildList from the stored order and deletes stored rows that no
                    // group offers any more.
                    mergeMenuLists(currentIds, indicatorIds, menuIndicatorSparseArray, menuChildSparseArray, hashMap,
                            menuList, menuChildList);
                }


                // Both the group headers and the id-to-children map are published per menuId for
                // other screens to read.
                AppData.getInstance().setMenus(currentActivity, indicators, menuId);
                AppData.getInstance().setMenusHashMap(currentActivity, menuId, hashMap);

                // The main handler applies menuChildList to the adapter. The worker thread then
                // quits, so it handles just this one load.
                handler.sendEmptyMessage(1);
                handlerThread.quit();
            }
        };
        // Posting to the worker's Looper is what runs the merge off the calling thread.
        loadHandler.sendEmptyMessage(1);
    }

    // Walks the stored ids in stored order, so tab order follows the user's saved order rather
    // than server order. For example, stored [5, 7, 9] with groups offering 5, 9 and 12 gives tabs
    // 5 then 9 and deletes row 7. Entry 12 is not added to the tabs. Kept tabs use the fresh group
    // entity, not the DB row.
    protected void mergeMenuLists(List<Integer> currentIds, List<Integer> indicatorIds, SparseArray<MenuChildEntity> menuIndicatorSparseArray,
                                  SparseArray<MenuChildEntity> menuChildSparseArray, HashMap<Integer, List<MenuChildEntity>> hashMap,
                                  List<MenuChildEntity> menuList, ArrayList<MenuChildEntity> menuChildList) {
        for (int i = 0; i < currentIds.size(); i++) {
            if (indicatorIds.contains(currentIds.get(i))) {
                // The server-side entity replaces the stored one, so a kept tab shows current
                // data, with parentid and isuse 0 reapplied.
                MenuChildEntity menu = menuIndicatorSparseArray.get(currentIds.get(i));
                menu.setParentid(menuId);
                menu.setIsuse(0);
                menuChildList.add(menu);

                // Relies on each kept entry's categoryid being a key of hashMap. The matching
                // entry in its group is marked in use, so group views agree with the tab list.
                List<MenuChildEntity> groupMenus = hashMap.get(menu.getCategoryid());
                for (MenuChildEntity menuChild : groupMenus) {
                    if (menuChild.getMenuid() == menu.getMenuid()) {
                        menuChild.setParentid(menuId);
                        menuChild.setIsuse(0);
                    }
                }
                // A recommended entry is also listed under recommendId, so its copy there is
                // marked in use as well.
                if (menu.isRecommend()) {
                    groupMenus = hashMap.get(recommendId);
                    for (MenuChildEntity menuChild : groupMenus) {
                        if (menuChild.getMenuid() == menu.getMenuid()) {
                            menuChild.setParentid(menuId);
                            menuChild.setIsuse(0);
                        }
                    }
                }

            } else {
                // The id is in the DB but no longer offered by any group, so its stored row is
                // removed.
                deleteMenuChild(menuChildSparseArray.get(currentIds.get(i)));
            }
        }
    }

    // Both DB helpers share the entityDao created in initData. They run on whatever thread calls
    // them, here the merge worker.
    public void deleteMenuChild(MenuChildEntity menuChild) {
        EntityDbManager.with(currentActivity).delete(entityDao, menuChild);
    }

    public void insertMenuChild(MenuChildEntity menuChild) {
        EntityDbManager.with(currentActivity).insert(entityDao, menuChild);
    }

    // Keeps the selected child page, tracking state, the top bar and pagePath in step with the
    // pager.
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the selected tab's parent and menu ids in the TrackingState singleton.
            TrackingState.getInstance().parentId = adapter.getMenuList().get(position).getParentid();
            TrackingState.getInstance().menuId = adapter.getMenuList().get(position).getMenuid();
            if (currentActivity instanceof HomeBaseActivity) {
                HomeBaseActivity homeBaseActivity = (HomeBaseActivity) currentActivity;
                // Only home activities whose navigation follows the page get first-page state and
                // a top bar refresh.
                if (homeBaseActivity.isNavFollowPage()) {
                    homeBaseActivity.setFirstPage(position == 0);
                    homeBaseActivity.updateTopBar();
                }
            }
            // currentIndex still holds the previous page here, so this reloads the web view of the
            // page being left.
            adapter.reloadWebView(currentIndex);
            if (lister != null) {
                lister.onPageChanged(position, adapter.getCount());
            }

            // The count check keeps the pause call in range after tabs have been removed. Without
            // it, the leaving page is indexed past the end.
            if (adapter.getCount() > currentIndex) {
                adapter.getFragment(currentIndex).onTabPauseFragment();
            }
            // The old page is paused before the new one becomes current and is resumed, so only
            // one child is in the resumed tab state.
            currentIndex = position;
            currentFragment = adapter.getFragment(position);
            currentFragment.onTabResumeFragment();
            if(changeViewByLink!=null) {
                changeViewByLink.onPageSwitched();
            }
            // Replaces only the last path segment with the new tab name. For example, "Home/News"
            // selecting "Sports" gives "Home/Sports". With no '/', lastIndexOf returns -1, the
            // prefix is empty and the path becomes just "Sports".
            pagePath = StringUtils.isEmpty(pagePath) ? adapter.getChildMenus().get(currentIndex).getName() : pagePath.substring(0, pagePath.lastIndexOf('/') + 1) + adapter.getChildMenus().get(currentIndex).getName();

            EventTracker.getInstance().trackPageView(currentActivity, pagePath, adapter.getChildMenus().get(currentIndex).getName());
            saveMenuChild(adapter.getChildMenus().get(currentIndex));
        }
    }

    /**
     * 保存栏目点击记录
     */
    private void saveMenuChild(MenuChildEntity menuChild) {
        if (menuChild == null) {
            return;
        }
        MenuTrackHelper.trackChildMenuClick(menuChild);
    }

    /**
     * 向IndicatorEntity中的推荐列表及每个Indicator对象的Children对象中加入父菜单的id
     *
     * @param entity IndicatorEntity
     */
    private void assignIndicatorParentIds(IndicatorEntity entity) {
        if (entity != null && (entity.getList() != null || entity.getRecommend() != null)) {
            if (entity.getRecommend() != null) {
                for (int i = 0; i < entity.getRecommend().size(); i++) {
                    MenuChildEntity menu = entity.getRecommend().get(i);
                    if (menu != null) {
                        menu.setParentid(menuEntity.getMenuid());
                    }
                }
            }
            if (entity.getList() != null) {
                for (int i = 0; i < entity.getList().size(); i++) {
                    IndicatorEntity.Indicator indicator = entity.getList().get(i);
                    if (indicator != null && indicator.getChildren() != null) {
                        for (int j = 0; j < indicator.getChildren().size(); j++) {
                            MenuChildEntity menu = indicator.getChildren().get(j);
                            if (menu != null) {
                                menu.setParentid(menuEntity.getMenuid());
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }

    }

    /**
     * 向子菜单中的每个MenuChildEntity对象的subMenu对象中加入父菜单的id
     *
     * @param entity MenuEntity
     */
    private void assignSubmenuParentIds(MenuEntity entity) {
        if (entity != null && entity.getSubmenu() != null) {
            for (int i = 0; i < entity.getSubmenu().size(); i++) {
                MenuChildEntity menu = entity.getSubmenu().get(i);
                if (menu != null) {
                    menu.setParentid(menuEntity.getMenuid());
                }

            }
        }
    }

    // Delivered by EventBus through the name registered in afterViewInit. Each case only acts when
    // the event's entity belongs to this menu, so other containers ignore it. Type 0 adds a tab, 1
    // removes one, 2 replaces the list and selects a position, and 3 only selects a position.
    public void EBCategoryUpdate(EBCategoryEntity eBCategoryEntity) {
        switch (eBCategoryEntity.Type) {
            case 0:
                if (eBCategoryEntity.getEntity() != null &&
                        eBCategoryEntity.getEntity().getParentid() == menuEntity.getMenuid()) {
                    // Sort is taken from the count before adding. For example, with 5 tabs the new
                    // tab gets sort 4.
                    eBCategoryEntity.getEntity().setSort(adapter.getCount() - 1);
                    adapter.addMenu(eBCategoryEntity.getEntity());
                    // currentIndex moves to the event's position, but the tab strip is not told to
                    // select it in this case.
                    currentIndex = eBCategoryEntity.entity.getPosition();
                    indicator.notifyDataSetChanged();
                }
                break;
            case 1:
                if (eBCategoryEntity.getEntity() != null &&
                        eBCategoryEntity.getEntity().getParentid() == menuEntity.getMenuid()) {
                    adapter.removeMenu(eBCategoryEntity.getEntity());
                    indicator.notifyDataSetChanged();
                }

                break;
            case 2:
                if (eBCategoryEntity.getEntity() != null &&
                        eBCategoryEntity.getEntity().getParentid() == menuEntity.getMenuid()) {
                    if (eBCategoryEntity.lists != null) {
                        // The list is replaced and the strip refreshed before setCurrentItem, so
                        // the target tab exists when it is selected.
                        adapter.setMenuList(eBCategoryEntity.lists);
                        indicator.notifyDataSetChanged();
                        currentIndex = eBCategoryEntity.entity.getPosition();
                        indicator.setCurrentItem(currentIndex);
                    }
                }
                break;
            case 3:
                if (eBCategoryEntity.getEntity() != null &&
                        eBCategoryEntity.getEntity().getParentid() == menuEntity.getMenuid()) {
                    // Case 3 reads the event's own position field, not the entity's position as
                    // cases 0 and 2 do.
                    currentIndex = eBCategoryEntity.position;
                    indicator.setCurrentItem(currentIndex);

                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two register calls in afterViewInit, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    // Returns the selected child only if the adapter reports it added and it implements
    // ViewChangeHost; otherwise returns null.
    public ViewChangeHost getCurrentPageFragment() {
        if (adapter != null && adapter.isFragmentAdded(currentIndex)) {
            if (adapter.getFragment(currentIndex) instanceof ViewChangeHost) {
                return (ViewChangeHost) adapter.getFragment(currentIndex);
            }
        }
        return null;
    }

    // The adapter's source label is pageSource when given, otherwise the menu name, which requires
    // menuEntity to be bound. It is built over menuChildList, the same list the merge later fills.
    protected ChannelPagerAdapter createPagerAdapter() {
        return new ChannelPagerAdapter(getChildFragmentManager(), menuChildList,
                pageSource == null ? menuEntity.getName() : pageSource , changeViewByLink);
    }

    // Overridable hook so subclasses can supply their own page listener. It is wired up in
    // initIndicator.
    protected PageChangeListener createPageListener() {
        return new PageChangeListener();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuChildList = new ArrayList<>();
        if (menuEntity != null && !menuEntity.isHaschild()) {
            MenuChildEntity menuChild = new MenuChildEntity(menuEntity.getMenuid(), menuEntity.getSort(),
                    menuEntity.getListid(), menuEntity.getType(), menuEntity.getName(), menuEntity.getIcon(),
                    menuEntity.getIconcolor(), menuEntity.getAppid(), menuEntity.getChannelId());
            menuChild.setCohereType(menuEntity.getCohereType());
            menuChild.setChannelBanner(menuEntity.getChannelBanner());
            menuChild.setParentid(menuChild.getMenuid());//默认parentID 没有子栏目让parentID=menuID
            menuChildList.add(menuChild);
        }
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
            pagePath = getArguments().getString("pageChangeSource") + "/" +
                    ((menuEntity != null && menuEntity.getSubmenu() != null && menuEntity.getSubmenu().size() > 0) ?
                    menuEntity.getSubmenu().get(0).getName() : "");
        }
        entityDao = new EntityDao<>(currentActivity);
    }

    @Override
    protected void initView(View contentView) {

        headerStub = findView(R.id.newscontainer_header);
        viewPager = findView(R.id.card_news_container_slideViewPager);

        adapter = createPagerAdapter();
        viewPager.setAdapter(adapter);

        if (menuEntity != null) {
            if (menuEntity.isHaschild()) {
                headerView = headerStub.inflate();
                initIndicator(headerView);
            } else {
                if (adapter.getCount() > 0 && adapter.getFragment(0) != null) {
                    currentFragment = adapter.getFragment(0);
                }
            }
        }
        initVoiceControl();
    }

    @Override
    public boolean isNeedBack() {
        if (currentFragment != null) {
            return currentFragment.isNeedBack();
        }
        return super.isNeedBack();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (adapter != null && adapter.getCount() > 0) {
            adapter.getFragment(currentIndex).onFragmentPause();
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        if (currentFragment != null) {
            currentFragment.goBack();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (adapter != null && adapter.getCount() > 0 && viewPager != null) {
            currentIndex = viewPager.getCurrentItem();
            adapter.getFragment(currentIndex).onFragmentResume();
        }
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        if (currentFragment != null) {
            currentFragment.onTabResumeFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (currentFragment != null) {
            currentFragment.onTabPauseFragment();
        }
    }

    @Override
    public void reloadData() {
        // The range and null checks skip the child reload when the current index has no page yet.
        super.reloadData();
        if (adapter != null && adapter.getCount() > currentIndex && adapter.getFragment(currentIndex) != null) {
            adapter.getFragment(currentIndex).reloadData();
        }
    }

    @Override
    public void bindData(MenuEntity entity) {
        menuEntity = entity;
    }

    // The tab strip drives the pager and reports page changes to the listener. Tapping the drag
    // layout reaches onClick, which opens the channel editor.
    protected void initIndicator(View headerView) {
        indicator = headerView.findViewById(R.id.indicator);
        indicator.setTop(secondNavIsTop);

        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(createPageListener());
        dragView = findView(headerView, R.id.mfragedragview);
        dragViewLayout = findView(headerView, R.id.mfragedragview_layout);
        dragViewLayout.setOnClickListener(this);
        initTitleStyle();
        // Looked up from the fragment's root view, not the header. The update marker only shows
        // when MenuUpdateHelper reports a pending update for this menu.
        updateIndicator = findView(R.id.update_indicator);
        if (MenuUpdateHelper.getInstance().hasUpdate(menuEntity, currentActivity)) {
            updateIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reloadWebView() {
        super.reloadWebView();
        if (adapter != null) {
            adapter.reloadWebView(currentIndex);
        }
    }

    @Override
    protected void afterViewInit() {

        adapter.setMenuEntity(menuEntity);
        loadMenuChildren(menuEntity);
        EventBus.getDefault().register(this, "EBCategoryUpdate", EBCategoryEntity.class);
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioVoiceVisiEntity.class);
    }

    // The header height is overridden only when the second nav is on top and a custom
    // topTitleHeight was given, meaning anything other than -1.
    protected void initTitleStyle() {
        if (secondNavIsTop && topTitleHeight != INDICATOR_VALIDE)
            headerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topTitleHeight));

        if (dragView instanceof TextView) {
            BgTool.setTextBgIcon(currentActivity, (TextView) dragView,
                    R.string.txicon_heavy_snow, R.color.color_636363);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mfragedragview_layout:
                ArrayList<MenuChildEntity> menuChildList = adapter.getMenuList();
                startActivity(new Intent(currentActivity, IndicatorSelectAty.class).putExtra("index", currentIndex).putExtra("lists", menuChildList).putExtra("menuID", menuId));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
                if (updateIndicator.getVisibility() == View.VISIBLE) {
                    MenuUpdateHelper.getInstance().clearUpdate(menuEntity, currentActivity);
                    updateIndicator.setVisibility(View.GONE);
                }
                break;
        }
    }

    // Restores the audio panel when the view is built. A VoiceReadService item takes precedence
    // over a FiveAudioPlayService item. Status 3 is sent while playing and 4 otherwise.
    protected void initVoiceControl() {
        voiceControl = findView(R.id.voice_read_control);
        NewItem item = VoiceReadService.playingItem;
        if (item != null) {
            int status;
            boolean playing = VoiceReadService.isPlaying;
            status = 4;
            if (playing) {
                status = 3;
            }
            onUpdateUI(new EBAudioVoiceVisiEntity(status, VoiceReadService.playingItem));
        } else if (FiveAudioPlayService.playingItem != null) {
            onUpdateUI(new EBAudioVoiceVisiEntity(FiveAudioPlayService.isPlaying ? 3 : 4, FiveAudioPlayService.playingItem));
        }
    }

    // Status 1 hides the panel, while 2 to 4 show it only when the item's root menu is this menu.
    // For 3 and 4 the panel also receives a MessageEvent: 1 for status 3 or 2 for status 4, and
    // 102 when VoiceReadService has an item or 101 otherwise. Other status values change nothing.
    public void onUpdateUI(EBAudioVoiceVisiEntity voiceVisiEntity) {
        switch (voiceVisiEntity.status) {
            case 1://隐藏
                voiceControl.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
                if (voiceVisiEntity.newItem.getRootMenuId() != menuEntity.getMenuid()) {
                    voiceControl.setVisibility(View.GONE);
                } else {
                    voiceControl.setVisibility(View.VISIBLE);
                    voiceControl.setData(voiceVisiEntity);
                    if (voiceVisiEntity.status == 3 || voiceVisiEntity.status == 4) {
                        voiceControl.onUpdateUI(new MessageEvent(voiceVisiEntity.status == 3 ? 1 : 2, VoiceReadService.playingItem != null ? 102 : 101));
                    }
                }
                break;
        }
    }
}
