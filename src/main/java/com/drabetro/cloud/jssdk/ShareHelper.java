/*
 * Fills ShareSDK share parameters from a URL, title, description and icon, starts a share on one
 * platform, and shows the outcome as a toast. shareByType maps a numeric type code to one of five
 * platform-specific methods and logs an analytics event, or opens a share dialog for any other
 * code. Every direct share goes through share(), which attaches a listener that turns each
 * platform callback into a Message. ShareHandler receives those Messages and passes them to
 * showResultToast, where what 1 carries a share result and what 2 cancels a notification. The
 * Handler is bound to the thread that constructs this object.
 */
package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.ShareDialogHelper;
import com.cmstopcloud.librarys.utils.ShareSDKUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.mob.tools.utils.ResHelper;
import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSExtrasBuilder;
import com.wondertek.cj_yun.R;

import app.ui.util.TextHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ShareHelper {
    private Context context;
    /**
     * Receives result Messages from the share listener; every toast is shown on this Handler's
     * thread.
     */
    private Handler handler;

    public ShareHelper(Context context) {
        this.context = context;
        // A Handler built without a Looper argument binds to the current thread's Looper, so the
        // constructor must run on a thread that has one, normally the main thread.
        handler = new ShareHandler(this);
    }

    /**
     * Maps a Message to user feedback: for what 1, arg1 is 1 for success, 2 for failure and 3 for
     * cancel; any other arg1 or what does nothing. Each message is looked up as a string resource
     * by name, and an id of 0 or less means no such resource exists, so no toast appears.
     */
    private void showResultToast(Message msg) {
        String res;
        switch (msg.what) {
            case 1: {
                switch (msg.arg1) {
                    case 1: {
                        // 成功
                        res = "share_completed";
                        int id = ResHelper.getStringRes(context, res);
                        if (id > 0) {
                            ToastUtils.show(context, context.getString(id));
                        }
                    }
                    break;
                    case 2: {
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)
                                || "WechatFavoriteNotSupportedException".equals(expName)) {
                            res = "wechat_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            res = "google_plus_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("QQClientNotExistException".equals(expName)) {
                            res = "qq_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("YixinClientNotExistException".equals(expName)
                                || "YixinTimelineNotSupportedException".equals(expName)) {
                            res = "yixin_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("KakaoTalkClientNotExistException".equals(expName)) {
                            res = "kakaotalk_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("KakaoStoryClientNotExistException".equals(expName)) {
                            res = "kakaostory_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else if ("WhatsAppClientNotExistException".equals(expName)) {
                            res = "whatsapp_client_inavailable";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        } else {
                            res = "share_failed";
                            int id = ResHelper.getStringRes(context, res);
                            if (id > 0) {
                                ToastUtils.show(context, context.getString(id));
                            }
                        }
                    }
                    break;
                    case 3: {
                        // 取消
                        res = "share_canceled";
                        int id = ResHelper.getStringRes(context, res);
                        if (id > 0) {
                            ToastUtils.show(context, context.getString(id));
                        }
                    }
                    break;
                }
            }
            break;
            case 2: {
                // For what 2, obj must be a NotificationManager and arg1 the id of the
                // notification to remove; a null manager is ignored.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
    }

    /**
     * 调用原生的share方法
     */
    public void share(Platform platform, Platform.ShareParams sp, String url, String icon_url, String title, String desc) {
        // A null platform ends the call quietly: nothing is shared, no listener is set and no
        // toast is shown.
        if (platform == null) {
            return;
        }
        // The filtered title is used only when filtering leaves text; otherwise the raw title is
        // kept, so filtering never replaces a title with an empty one.
        if (!TextUtils.isEmpty(TextHelper.filterText(title))) {
            sp.setTitle(TextHelper.filterText(title));
        } else {
            sp.setTitle(title);
        }
        sp.setText(desc);
        sp.setTitleUrl(url);

        if (TextUtils.isEmpty(TemplateManager.getBackiconUrl(context))) {
            if (!TextUtils.isEmpty(icon_url)
                    && (icon_url.contains("http://") || icon_url.contains("https://"))) {
                sp.setImageUrl(icon_url);
            } else {
                if (!TextUtils.isEmpty(TemplateManager.getBackIcon(context))) {
                    sp.setImageUrl(TemplateManager.getBackIcon(context));
                } else {
                    sp.setImagePath(ShareSDKUtils.copyImage2Data(R.drawable.ic_launcher, context));
                }
            }
        } else {
            sp.setImageUrl(TemplateManager.getBackIcon(context));
        }

        if (SinaWeibo.NAME.equals(platform.getName())) {
            sp.setText(sp.getText() + url);
        } else {
            sp.setUrl(url);
        }

        // The listener is replaced on every call, so only the most recent share on a platform
        // reports back. Each callback sets what 1 and an arg1 result code, with the platform
        // action in arg2.
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // 分享成功的回调消息
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }

            public void onError(Platform platform, int action, Throwable t) {
                t.printStackTrace();
                // 分享失败的回调消息
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 2;
                msg.arg2 = action;
                // The Throwable itself is sent so showResultToast can choose a message from its
                // class name.
                msg.obj = t;
                handler.sendMessage(msg);

                ShareSDK.logDemoEvent(4, platform);
            }

            public void onCancel(Platform platform, int action) {
                // 分享取消的回调消息
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
                handler.sendMessage(msg);
            }
        });

        // 执行分享
        platform.share(sp);
    }

    /**
     * 根据类型弹出分享框
     */
    public void shareByType(int type, String url, String imgUr, String title, String content, String contentId, int appType) {
        // ta
        String id = contentId;
        // For appType 11 the tracked id gets an "st" prefix, e.g. contentId "123" becomes "st123".
        if (appType == 11) {
            id = "st" + contentId;
        }
        // Both object ids become "0" when contentId is empty; the test uses contentId, so appType
        // 11 with an empty id also gives "0", not "st".
        Map<String, Object> params = new TRSExtrasBuilder()
                .outerUrl(url)
                .objectName(title)
                .objectID(TextUtils.isEmpty(contentId) ? "0" : id)
                .selfObjectID(TextUtils.isEmpty(contentId) ? "0" : id)
                .pageType("文章详情页").build();


        // Codes 22, 23, 6, 1 and 24 each call getIntegarl with "SYS_SHARE", share straight to one
        // platform, and log event "A0022" with the platform name under "se_name". The analytics
        // event is logged right after share() is called, before any result arrives.
        switch (type) {
            case 22://微信好友分享
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWechat(url, imgUr, title, content);
                params.put("se_name", "微信朋友");
                TA.getInstance().onEvent("A0022", params);
                break;
            case 23://微信好友圈分享
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToWechatMoments(url, imgUr, title, content);
                params.put("se_name", "微信朋友圈");
                TA.getInstance().onEvent("A0022", params);
                break;
            case 6://空间
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToQZone(url, imgUr, title, content);
                params.put("se_name", "QQ空间");
                TA.getInstance().onEvent("A0022", params);
                break;
            case 1://新浪微博
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToSinaWeibo(url, imgUr, title, content);
                params.put("se_name", "新浪微博");
                TA.getInstance().onEvent("A0022", params);
                break;
            case 24://QQ
                ActivityUtils.getIntegarl(context, "SYS_SHARE");
                shareToQQ(url, imgUr, title, content);
                params.put("se_name", "QQ");
                TA.getInstance().onEvent("A0022", params);
                break;
            // For any other code no analytics event is sent; the parameters built above go unused
            // and the user picks a platform from a dialog.
            default:

                NewsDetailEntity listentity = new NewsDetailEntity();
                listentity.setTitle(title);
                listentity.setShare_url(url);
                listentity.setSummary(content);
                listentity.setShare_image(imgUr);

                // Navigation type 5 uses ShareDialogHelper with appId set on the entity; every
                // other type passes the same fields to ShareSDKUtils.showShare.
                if (TemplateManager.getNavType(context) == 5) {
                    listentity.appId = appType;
                    ShareDialogHelper.showShareDialog(context, listentity, null);
                } else {
                    ShareSDKUtils.showShare(context, appType, null, content, url, imgUr, title);
                }

                break;
        }
    }

    /**
     * QQ分享
     */
    public void shareToQQ(String url, String imgUr, String title, String content) {
        // ShareSDK returns the platform object by name, and share() returns early if it is null.
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        share(plat, sp, url, imgUr, title, content);
    }

    /**
     * 空间
     */
    public void shareToQZone(String url, String imgUr, String title, String content) {
        Platform plat = ShareSDK.getPlatform(QZone.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        share(plat, sp, url, imgUr, title, content);
    }

    /**
     * 新浪微博
     */
    public void shareToSinaWeibo(String url, String imgUr, String title, String content) {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();

        share(plat, sp, url, imgUr, title, content);
    }

    /**
     * 微信好友分享
     */
    public void shareToWechat(String url, String imgUr, String title, String content) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        // Wechat and WechatMoments set the webpage share type before share() fills the fields; the
        // QQ, QZone and Weibo methods leave the type unset.
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);

        share(wechat, sp, url, imgUr, title, content);
    }

    /**
     * 微信朋友圈
     */
    public void shareToWechatMoments(String url, String imgUr, String title, String content) {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);

        share(wechatMoments, sp, url, imgUr, title, content);
    }

    /**
     * Being static and holding the helper only through a WeakReference, the Handler's queued
     * Messages do not keep the helper or its Context reachable.
     */
    private static class ShareHandler extends Handler {
        private WeakReference<ShareHelper> shareHelperRef;

        public ShareHandler(ShareHelper shareHelper) {
            shareHelperRef = new WeakReference<>(shareHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ShareHelper shareHelper = shareHelperRef.get();
            // Once the helper has been garbage collected, late results are dropped without a
            // toast.
            if (shareHelper == null) {
                return;
            }
            shareHelper.showResultToast(msg);
        }

    }
}
