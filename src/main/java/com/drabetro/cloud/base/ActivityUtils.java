/*
 * Static helpers for opening pages and for small app-wide actions. Opening a news detail goes
 * through startNewsDetailActivity: the list overload stores the list and position in the
 * NewsItemHolder singleton, then the Intent overload puts the item into the extras as "newItem"
 * and picks the target page with getDetailScreen. Other helpers open login, menu and kit pages,
 * show a poster dialog, report points to the CMS, and read switches and the menu background from
 * the splash configuration kept in AppData.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.NewsItemHolder;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 页面跳转
 */
public class ActivityUtils {

    /**
     * 应用的主题色
     */
    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme_color);
    }

    /**
     * 打开列表中第index条新闻的详情，列表交给 NewsItemHolder 供详情页翻页
     */
    public static void startNewsDetailActivity(Context context, int index, List<NewItem> list, int listId) {
        // The holder is filled before startActivity, so it already holds this list and position
        // when the page is launched; index must be within list or get throws.
        NewsItemEntity entity = new NewsItemEntity();
        entity.setLists(list);
        entity.setPosition(index);
        NewsItemHolder.getInstance().setNewsItem(entity);
        startNewsDetailActivity(context, new Intent(), new Bundle(), list.get(index), true);
    }

    public static void startNewsDetailActivity(Context context, int index, List<NewItem> list) {
        // Delegates with listId 0.
        startNewsDetailActivity(context, index, list, 0);
    }

    public static void startNewsDetailActivity(Context context, Intent intent, Bundle bundle, NewItem newItem, boolean withAnim) {
        // Anything the caller already put into bundle travels with the intent too.
        bundle.putSerializable("newItem", newItem);
        intent.setClass(context, getDetailScreen(newItem)).putExtras(bundle);
        context.startActivity(intent);
        if (withAnim) {
            // The transition is applied after startActivity, with animation type 0.
            AnimationUtil.setActivityAnimation(context, 0);
        }
    }

    /**
     * 稿件的详情页：链接、网页与专题（contentid 为 "0" 或 "#…"，appid 3、8、10、12、13）在网页详情中打开，
     * 直播（11）在直播详情，其余为文章
     */
    private static Class<? extends Activity> getDetailScreen(NewItem item) {
        // Examples: contentid "#a1" with appid 1 gives LinkActivity; "123" with appid 11 gives
        // DetailLiveActivity; "123" with appid 1 gives NewsDetailActivity. The link test comes
        // first, so contentid "0" with appid 11 still opens LinkActivity, and a null contentid
        // falls through to the appid tests.
        String contentId = item.getContentid();
        int appId = item.getAppid();
        if ("0".equals(contentId) || (contentId != null && contentId.startsWith("#")) || appId == 3 || appId == 8
                || appId == 10 || appId == 12 || appId == 13) {
            return LinkActivity.class;
        }
        if (appId == 11) {
            return DetailLiveActivity.class;
        }
        return NewsDetailActivity.class;
    }

    /**
     * 显示海报（CMS 的海报图片），点击关闭
     */
    public static void getPoster(final Activity activity, int posterId, boolean share) {
        CTMediaCloudRequest.getInstance().requestPoster(posterId, JSONObject.class, new CmsSubscriber<JSONObject>(activity) {
            @Override
            public void onSuccess(JSONObject poster) {
                // A null poster or a finishing activity means no dialog is shown, since the dialog
                // needs the activity's window.
                if (poster == null || activity.isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                ImageView image = new ImageView(activity);
                image.setAdjustViewBounds(true);
                // Tapping the image is the only way the code here closes the dialog.
                image.setOnClickListener(v -> dialog.dismiss());
                ImageLoader.getInstance().displayImage(poster.getString("image"), image);
                dialog.setContentView(image);
                dialog.show();
            }

            // A failed request is dropped and no dialog appears.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 会员完成 actionCode（如 "SYS_SHARE"）得积分：通知CMS，不等结果
     */
    public static void getIntegarl(Context context, String actionCode) {
        // The member id is read at call time and is an empty string when logged out; both
        // callbacks are empty, so the result is never looked at.
        CTMediaCloudRequest.getInstance().requestIntegarl(AccountUtils.getMemberId(context), actionCode, Object.class, new CmsSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 打开登录页；登录的结果以 LoginAccountEntity(loginType, 是否成功) 发到 EventBus
     */
    public static void startLoginActivity(Activity activity, LoginType loginType) {
        // The login page gets the loginType as the "loginType" extra.
        activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("loginType", loginType));
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /** 是否已登录，同 AccountUtils.isLogin */
    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /**
     * 后台是否打开了 appId 的功能（菜单配置的 switches）
     */
    public static boolean addBackgroundSwitch(Activity activity, int appId) {
        SplashMenuEntity config = AppData.getInstance().getSplashMenuEntity(activity);
        // Any missing configuration or switch list counts as off; example switches [3, 8] with
        // appId 8 gives true.
        return config != null && config.getSwitches() != null && config.getSwitches().contains(appId);
    }

    /**
     * 是否为首页（页面作为首页的栏目显示时不要标题栏）
     */
    public static boolean isHomeActivity(Activity activity) {
        return activity instanceof HomeBaseActivity;
    }

    /**
     * 打开一个菜单：在单独的页面中显示它（FindNewsContainersActivity，extra "MenuEntity"）
     */
    public static void startActivity(Activity activity, MenuEntity menu) {
        activity.startActivity(new Intent(activity, FindNewsContainersActivity.class).putExtra("MenuEntity", menu));
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * 打开工具栏（菜单配置的 kit）中 menuId 的菜单；没有这个菜单时不打开
     */
    public static void startActivityForMenu(Activity activity, int menuId) {
        // Linear scan of the kit menus; the first menu with a matching id is opened and the method
        // returns, and no match opens nothing.
        for (MenuEntity menu : TemplateManager.getKitConfiguration(activity)) {
            if (menu.getMenuid() == menuId) {
                startActivity(activity, menu);
                return;
            }
        }
    }

    /**
     * 侧滑菜单的背景：主题色，启动配置有背景图时显示背景图
     */
    public static void setThemeBg(Activity activity, SplashStartEntity entity, ImageView imageView) {
        // The theme color is set first, so it shows while the image loads or when the
        // configuration has no background image.
        imageView.setBackgroundColor(getThemeColor(activity));
        if (entity != null && !TextUtils.isEmpty(entity.getMenu_bg())) {
            ImageLoader.getInstance().displayImage(entity.getMenu_bg(), imageView);
        }
    }

    /**
     * 权限被拒绝且不再询问时，提示到设置中开启（messageId 为提示语）
     */
    public static void showPermDialog(Activity activity, int messageId, DialogUtils.OnAlertDialogListener listener) {
        DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(messageId), null, null, listener).show();
    }
}
