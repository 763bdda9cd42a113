/*
 * Turns page requests into native screens. Each open method builds a MenuEntity, NewItem or
 * PropertyEntity from its arguments, puts it in an Intent and starts an activity on the held
 * Activity, most of them followed by the same transition animation. followProperty is the one call
 * that reports back: once the follow request finishes, it runs a JavaScript function in the given
 * web view.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.DetailPropertyActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.helper.NewsItemHolder;
import com.drabetro.cloud.helper.PropertyFollowHelper;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class JsNavigationHandler {


    private Handler handler;

    private Activity activity;

    public JsNavigationHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Does nothing if either argument is null. The action comes from the current follow state:
     * true sends "cancelFollow" and false sends "follow", and the state itself is passed along
     * too. The callback runs setFollowed() in the page on success and setUnattended() on failure,
     * whichever action was sent.
     */
    public void followProperty(final CmsWebView webView, PropertyFollowEntity jsPropertyFollowEntity) {
        if (null == webView || null == jsPropertyFollowEntity) {
            return;
        }
        boolean memberFollowProperty = jsPropertyFollowEntity.memberFollowProperty;

        String action = memberFollowProperty ? "cancelFollow" : "follow";

        PropertyFollowHelper.requestFollow(activity, action, jsPropertyFollowEntity.propertyid, memberFollowProperty, new PropertyFollowHelper.FollowCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    webView.loadJs("javascript:setFollowed()");
                } else {
                    webView.loadJs("javascript:setUnattended()");
                }
            }
        });
    }

    /**
     * Opens ServerActivity with an "app" menu carrying the fixed app id 210; openServerApp and
     * openQrcodeApp do the same with ids 10002 and 10018.
     */
    public void openSubscribeApp(String title, String pageSource) {
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(210);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }


    public void openServerApp(String title, String pageSource) {
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(10002);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * The title decides the route. A title equal to the localized two_wei string makes the menu
     * type "app" with id 10018, sent to FindNewsContainersActivity along with the MenuEntity
     * extra. Any other title gives type "link" and LinkActivity, which gets no MenuEntity. Both
     * routes receive the url and title extras.
     */
    public void openLink(String title, String link, String pageSource) {
        MenuEntity menu = new MenuEntity();
        if (activity.getString(R.string.two_wei).equals(title)) {
            menu.setAppid(10018);
            menu.setType("app");
        } else {
            menu.setType("link");
        }
        menu.setName(title);
        menu.setUrl(link);
        menu.setPageSource(pageSource);


        Intent intent = null;

        if ("link".equals(menu.getType())) {
            intent = new Intent(activity, LinkActivity.class);
        } else {
            intent = new Intent(activity, FindNewsContainersActivity.class);
            intent.putExtra("MenuEntity", menu);
        }
        intent.putExtra("url", link);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }


    /**
     * Builds a minimal live NewItem with app id 11 from the given ids and passes it under
     * "newItem".
     */
    public void openLiveDetail(String contentId, String title, String siteId, String pageSource) {
        NewItem liveItem = new NewItem();
        liveItem.setContentid(contentId);
        liveItem.setTitle(title);
        liveItem.setSiteid(siteId);
        liveItem.setAppid(11);
        liveItem.setPageSource(pageSource);
        Intent intent = new Intent(activity, DetailLiveActivity.class);
        intent.putExtra("newItem", liveItem);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Wraps the single item in a one-element list at position 0 and stores it in the
     * NewsItemHolder singleton before starting the detail screen. The Bundle passed is empty.
     */
    public void openNewsDetail(NewItem item) {
        NewsItemEntity timeLineItem = new NewsItemEntity();
        List<NewItem> items = new ArrayList<>();
        items.add(item);
        timeLineItem.setLists(items);
        timeLineItem.setPosition(0);
        NewsItemHolder.getInstance().setNewsItem(timeLineItem);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), new Bundle(), item, true);
    }

    /**
     * Works like openNewsDetail, but builds the item itself with app id 2 from the site and
     * content ids. It also puts the item into the Bundle under "newItem".
     */
    public void openNewsById(String siteId, String contentId, String pageSource) {
        NewItem newItem = new NewItem();
        newItem.setAppid(2);
        newItem.setSiteid(siteId);
        newItem.setContentid(contentId);
        newItem.setPageSource(pageSource);
        NewsItemEntity itemEntity = new NewsItemEntity();
        List<NewItem> items = new ArrayList<>();
        items.add(newItem);
        itemEntity.setPosition(0);
        itemEntity.setLists(items);
        Bundle bundle = new Bundle();
        bundle.putSerializable("newItem", newItem);
        NewsItemHolder.getInstance().setNewsItem(itemEntity);
        ActivityUtils.startNewsDetailActivity(activity, new Intent(), bundle, newItem, true);
    }

    /**
     * Unlike the other open methods, this one starts DetailPropertyActivity with no transition
     * animation.
     */
    public void openProperty(PropertyEntity entity) {
        Intent intent = new Intent(activity, DetailPropertyActivity.class);
        intent.putExtra("property", entity);
        activity.startActivity(intent);
    }

    /**
     * Opens ServerActivity with a "stream" menu whose menu id is the given cataid.
     */
    public void openStream(String title,int cataid, String pageSource) {
        MenuEntity menu = new MenuEntity();
        menu.setName(title);
        menu.setType("stream");
        menu.setMenuid(cataid);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    public void openQrcodeApp(String title, String pageSource){
        MenuEntity menu = new  MenuEntity();
        menu.setName(title);
        menu.setType("app");
        menu.setAppid(10018);
        menu.setPageSource(pageSource);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
