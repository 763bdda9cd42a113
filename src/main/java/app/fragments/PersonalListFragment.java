/*
 * Shows a personal page built from one PersonalEntity: slides, a grid of service shortcuts and a
 * list of new items that a subclass binds. Data arrives through three paths. showFirstPage runs
 * splitServices, and handleRefreshResult and updateState run applyEntity with buildShowServices;
 * updateState is reached through an EventBus subscription made in afterViewInit and dropped in
 * onDestroy. applyEntity records the entity in lastEntity. splitServices reads that earlier
 * entity's visible and hidden service lists, so the previous arrangement carries over to the next
 * first page. Loading uses a single request to NewsListLoader, and scroll loading is turned off.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.helper.NewsListLoader;
import com.drabetro.cloud.helper.ServiceNavigator;
import com.drabetro.cloud.views.PersonalServiceView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class PersonalListFragment<T extends View> extends BaseNewsListFragment2<T, PersonalEntity>
        implements PersonalServiceView.OnServiceClickListener {
    /**
     * Returned as the cache key and cache file name prefixes for the base class.
     */
    public static String refreshKeyPrefix = "personal_list_refresh_";
    public static String fileKeyPrefix = "personal_list_file_";
    /**
     * The entity last shown; openMoreActivity passes it to PersonalMoreActivity.
     */
    protected PersonalEntity currentEntity;
    /**
     * Set only by applyEntity and read by splitServices as the previous service arrangement.
     */
    private PersonalEntity lastEntity;

    protected abstract void bindNewItems(List<PersonalNewItem> list);

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onServiceItemClick(View view, int position, PersonalServiceItemEntity itemEntity) {
        // A null service entry is ignored instead of being passed to ServiceNavigator.
        if (itemEntity == null) {
            return;
        }
        ServiceNavigator.openService(currentActivity, itemEntity);
    }

    @Override
    public void openMoreActivity() {
        Intent intent = new Intent(currentActivity, PersonalMoreActivity.class);
        intent.putExtra("entity", currentEntity);
        startActivity(intent);
        // Animation type 0 is applied right after starting PersonalMoreActivity.
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        refreshView.setScrollLoadEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getCacheKeyPrefix() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getCacheNamePrefix() {
        return fileKeyPrefix;
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        EventBus.getDefault().register(this, "updateState", PersonalEntity.class);
    }

    @Override
    protected void requestFirstPage(NewsListLoader.LoadCallback loadCallback) {
        NewsListLoader.getInstance().loadPersonalData(currentActivity, menuId, loadCallback);
    }

    @Override
    protected void requestNextPage(NewsListLoader.LoadCallback loadCallback) {

    }

    @Override
    protected void handleRefreshResult(PersonalEntity entity) {
        applyEntity(entity);
        // In the no-content case applyEntity has already called refreshIfExpired(true), so both
        // calls happen.
        refreshIfExpired(false);
    }

    /**
     * With neither slides nor new items it skips services and items and calls
     * refreshIfExpired(true). Otherwise the adapter is cleared before binding, so the items
     * replace the old list. pageNo advances only when a full page came back, for example 20 items
     * with a pageSize of 20.
     */
    private void applyEntity(PersonalEntity entity) {
        lastEntity = entity;
        currentEntity = entity;
        if (isNoContent(entity)) {
            refreshIfExpired(true);
            return;
        }

        if (!isSlidesEmpty(entity)) {
            showSlide(entity.getMenu().getSlides());
        }
        buildShowServices(entity);
        if (!isNewItemsEmpty(entity)) {
            List<PersonalNewItem> temp = entity.getMenu().getPersonalNewItems();
            refreshAdapter();
            bindNewItems(temp);
            if (temp.size() >= pageSize) {
                pageNo++;
            }
        }
    }

    /**
     * Despite its name, it keeps an entry only if its id still appears in the new recommends or
     * services, and it refreshes that entry's fields from the match. Entries found in neither list
     * are removed in place. For example, with new services holding ids 1 and 2, a list of ids 1
     * and 3 keeps 1 with updated fields and loses 3. The list is left alone when the entity has no
     * services of either kind or the list is null or empty.
     */
    private void removeDuplicateServices(PersonalEntity temp, List<PersonalServiceItemEntity> awaitRemoveLists) {
        if (!isRecommendsEmpty(temp) || !isServicesEmpty(temp)) {
            if (awaitRemoveLists == null || awaitRemoveLists.size() == 0) {
                return;
            }
            List<PersonalServiceItemEntity> recommends = temp.getMenu().getService().getServices().getRecommends();
            List<PersonalServiceItemEntity> services = temp.getMenu().getService().getServices().getService();
            List<PersonalServiceItemEntity> removeLists = new ArrayList<>();
            for (int i = 0; i < awaitRemoveLists.size(); i++) {
                boolean need = false;
                // Both lists are scanned in full, so an id found in each is merged twice, and the
                // services match is written last.
                for (int j = 0; recommends != null && j < recommends.size(); j++) {
                    if (mergeServiceItem(awaitRemoveLists.get(i), recommends.get(j))) {
                        need = true;
                    }
                }

                for (int j = 0; services != null && j < services.size(); j++) {
                    if (mergeServiceItem(awaitRemoveLists.get(i), services.get(j))) {
                        need = true;
                    }
                }
                if (!need) {
                    removeLists.add(awaitRemoveLists.get(i));
                }
            }

            // Removal happens after the loop so the list is not changed while being indexed.
            awaitRemoveLists.removeAll(removeLists);
        }
    }

    /**
     * Items match by id alone. On a match the display fields are copied from the new item onto the
     * existing object, which stays in its list.
     */
    private boolean mergeServiceItem(PersonalServiceItemEntity item, PersonalServiceItemEntity serviceItem) {
        if (item.getId() == serviceItem.getId()) {
            item.setName(serviceItem.getName());
            item.setIco(serviceItem.getIco());
            item.setFrom(serviceItem.getFrom());
            item.setBig_ico(serviceItem.getBig_ico());
            item.setRecommend(serviceItem.getRecommend());
            item.setFrom(serviceItem.getFrom());
            return true;
        }
        return false;
    }

    /**
     * Matches by id and skips null entries. A null list counts as not containing the item, but
     * hideItem itself must not be null.
     */
    private boolean containsService(List<PersonalServiceItemEntity> lists, PersonalServiceItemEntity hideItem) {
        if (lists == null) {
            return false;
        }

        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i) != null && lists.get(i).getId() == hideItem.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The grid holds number * 8 - 1 slots; for example 2 columns give 15. When recommends fill
     * every slot, only the first 15 are shown. Otherwise all recommends are shown, followed by the
     * entity's stored visible non-recommended services, without a cap.
     */
    private void buildShowServices(PersonalEntity entity) {
        if (isServicesEmpty(entity) && isRecommendsEmpty(entity)) {
            return;
        }
        List<PersonalServiceItemEntity> recommends = new ArrayList<>();
        int recommendSize = 0;
        if (!isRecommendsEmpty(entity)) {
            recommends = entity.getMenu().getService().getServices().getRecommends();
            recommendSize = recommends.size();
        }
        int serviceColumn = entity.getMenu().getService().getNumber();
        int serviceCount = serviceColumn * 8 - 1;
        List<PersonalServiceItemEntity> services = entity.getMenu().getService().getServices().getNotRecommendShowServices();
        if (services == null) {
            services = new ArrayList<>();
        }

        List<PersonalServiceItemEntity> showLists = new ArrayList<>();
        if (recommendSize >= serviceCount) {
            for (int i = 0; i < serviceCount; i++) {
                showLists.add(recommends.get(i));
            }
        } else {
            showLists.addAll(recommends);
            showLists.addAll(services);
        }
        entity.getMenu().getService().getServices().setShowServices(showLists);
    }

    /**
     * Builds the visible grid and the hidden overflow from the new entity, using the same number *
     * 8 - 1 capacity as buildShowServices. The results are written to the entity's visible
     * non-recommended, hidden and shown lists. If lastEntity holds an earlier visible list, the
     * new visible count is also limited by that list's size. The hidden list is then built from
     * the earlier visible and hidden entries rather than from the new order.
     */
    private void splitServices(PersonalEntity temp) {
        if (!isServicesEmpty(temp) || !isRecommendsEmpty(temp)) {
            List<PersonalServiceItemEntity> recommends = new ArrayList<>();
            if (!isRecommendsEmpty(temp)) {
                recommends = temp.getMenu().getService().getServices().getRecommends();
            }
            List<PersonalServiceItemEntity> services = new ArrayList<>();
            if (!isServicesEmpty(temp)) {
                services = temp.getMenu().getService().getServices().getService();
            }
            int recommendSize = recommends.size();
            int column = temp.getMenu().getService().getNumber();
            int totalCount = recommends.size() + services.size();
            int serviceCount = 8 * column - 1;

            List<PersonalServiceItemEntity> totalServices = new ArrayList<>();
            totalServices.addAll(recommends);
            totalServices.addAll(services);

            List<PersonalServiceItemEntity> lastItems = null;
            // lastItems stays null when there is no earlier visible list; that null selects the
            // first-arrangement branch below.
            if (!isNotRecommendShowEmpty(lastEntity)) {
                lastItems = lastEntity.getMenu().getService().getServices().getNotRecommendShowServices();
            }
            List<PersonalServiceItemEntity> hideItems = new ArrayList<>();
            if (!isHideServicesEmpty(lastEntity)) {
                hideItems = lastEntity.getMenu().getService().getServices().getNotRecommendHideServices();
            }
            List<PersonalServiceItemEntity> totalHides = new ArrayList<>();
            if (lastItems != null) {
                totalHides.addAll(lastItems);
            }
            totalHides.addAll(hideItems);


            List<PersonalServiceItemEntity> showLists = new ArrayList<>();
            List<PersonalServiceItemEntity> nowHideServices = new ArrayList<>();
            // When recommends alone fill the grid, every entry past the capacity in recommends
            // followed by services goes to hidden. The stored visible non-recommended list becomes
            // null.
            if (recommendSize >= serviceCount) {
                for (int i = 0; i < serviceCount; i++) {
                    showLists.add(recommends.get(i));
                }

                for (int i = serviceCount; i < totalCount; i++) {
                    nowHideServices.add(totalServices.get(i));
                }
                lastItems = null;
            } else {
                showLists.addAll(recommends);
                List<PersonalServiceItemEntity> noRecommendShowList;
                // Example with 1 column (7 slots), 3 recommends and 6 services: the first 4
                // services are shown. Combined positions 7 and 8, which are services 4 and 5, are
                // hidden.
                if (lastItems == null) {
                    noRecommendShowList = new ArrayList<>();
                    for (int i = 0; i < serviceCount - recommendSize && i < services.size(); i++) {
                        noRecommendShowList.add(services.get(i));
                    }

                    for (int i = serviceCount; i < totalCount; i++) {
                        nowHideServices.add(totalServices.get(i));
                    }
                } else {
                    noRecommendShowList = new ArrayList<>();
                    // The count is limited by free slots, by the earlier visible count and by the
                    // new services list. Items are still taken from the new services in order.
                    for (int i = 0; i < (serviceCount - recommendSize) && i < lastItems.size() && i < services.size(); i++) {
                        noRecommendShowList.add(services.get(i));
                    }

                    // The earlier visible entries followed by the earlier hidden ones are used as
                    // the hidden pool, skipping as many leading entries as are now shown.
                    for (int i = noRecommendShowList.size(); i < totalHides.size(); i++) {
                        nowHideServices.add(totalHides.get(i));
                    }

                    // New services found in neither the hidden nor the visible list by id are
                    // appended to hidden, so services that were not there before are not lost.
                    List<PersonalServiceItemEntity> awaitAdd = new ArrayList<>();
                    for (int i = 0; i < services.size(); i++) {
                        if (!containsService(nowHideServices, services.get(i)) && !containsService(noRecommendShowList, services.get(i))) {
                            awaitAdd.add(services.get(i));
                        }
                    }
                    nowHideServices.addAll(awaitAdd);

                    removeDuplicateServices(temp, noRecommendShowList);
                    removeDuplicateServices(temp, nowHideServices);

                }
                lastItems = noRecommendShowList;
                showLists.addAll(lastItems);
            }

            if (!isRecommendsEmpty(temp) || !isServicesEmpty(temp)) {
                temp.getMenu().getService().getServices().setNotRecommendShowServices(lastItems);
                temp.getMenu().getService().getServices().setNotRecommendHideServices(nowHideServices);
                temp.getMenu().getService().getServices().setShowServices(showLists);
            }
        }
    }

    private boolean isNoContent(PersonalEntity temp) {
        return isSlidesEmpty(temp) && isNewItemsEmpty(temp);
    }

    protected boolean isRecommendsEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getService() == null ||
                entity.getMenu().getService().getServices() == null
                || entity.getMenu().getService().getServices().getRecommends() == null
                || entity.getMenu().getService().getServices().getRecommends().size() == 0;
    }

    protected boolean isServicesEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getService() == null ||
                entity.getMenu().getService().getServices() == null
                || entity.getMenu().getService().getServices().getService() == null
                || entity.getMenu().getService().getServices().getService().size() == 0;
    }

    protected boolean isHideServicesEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getService() == null ||
                entity.getMenu().getService().getServices() == null
                || entity.getMenu().getService().getServices().getNotRecommendHideServices() == null
                || entity.getMenu().getService().getServices().getNotRecommendHideServices().size() == 0;
    }

    /**
     * Unlike the other checks, an empty list counts as present here. An earlier empty visible list
     * therefore still selects the branch that uses previous state in splitServices.
     */
    protected boolean isNotRecommendShowEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getService() == null ||
                entity.getMenu().getService().getServices() == null
                || entity.getMenu().getService().getServices().getNotRecommendShowServices() == null;
    }

    protected boolean isNewItemsEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getPersonalNewItems() == null || entity.getMenu().getPersonalNewItems().size() == 0;
    }

    protected boolean isSlidesEmpty(PersonalEntity entity) {
        return entity == null || entity.getMenu() == null ||
                entity.getMenu().getSlides() == null ||
                entity.getMenu().getSlides().getLists() == null ||
                entity.getMenu().getSlides().getLists().size() == 0;
    }

    @Override
    protected void showNextPage(PersonalEntity entity) {

    }

    /**
     * With neither slides nor new items the no-data view is shown; any content just hides the
     * loading view.
     */
    @Override
    protected void handleLoadMoreResult(PersonalEntity temp) {
        if (isNoContent(temp)) {
            loadingView.showNoData();
        } else {
            loadingView.hideLoading();
        }
    }

    /**
     * Entities without a menu are ignored. Others use the applyEntity path and are then cached.
     */
    public void updateState(PersonalEntity entity) {
        if (entity == null || entity.getMenu() == null) {
            return;
        }
        applyEntity(entity);
        saveCache(entity);
    }

    /**
     * The adapter is cleared in both branches, so an empty item list empties the displayed list.
     * This path does not update lastEntity.
     */
    @Override
    protected void showFirstPage(PersonalEntity temp) {
        currentEntity = temp;
        if (!isSlidesEmpty(temp)) {
            showSlide(temp.getMenu().getSlides());
        }
        splitServices(temp);
        if (isNewItemsEmpty(temp)) {
            refreshAdapter();
        } else {
            refreshAdapter();
            bindNewItems(temp.getMenu().getPersonalNewItems());
        }
        saveCache(temp);
    }

}
