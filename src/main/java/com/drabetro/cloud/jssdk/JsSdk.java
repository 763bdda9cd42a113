package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.annotation.Keep;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBJssdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PropertyEntity;
import com.drabetro.cloud.entities.PropertyFollowEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.webview.CmsWebView;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.Logger;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler lint warning is silenced because the Handler subclass used here is static and
 * reaches JsSdk only through a weak reference.
 */
@SuppressLint("HandlerLeak")
public class JsSdk {

    /**
     * Shared with every helper that takes it in initViews. It is created in the constructor
     * without an explicit looper, so its messages run on the looper of the thread that built this
     * JsSdk.
     */
    public Handler handler;
    private Activity activity;
    private CmsWebView webView;
    private JsSdkAccountHandler accountHandler;
    private LinkOpenHandler linkHandler;
    private ShareHelper sharePanel;
    private JsLocationHandler locationHandler;
    private JsSdkDeviceHandler deviceHandler;
    private JsNetworkHandler networkHandler;
    private JsScannerHandler scanHandler;
    private JsPictureHandler photoHandler;
    private JsSdkAudioHandler audioHandler;
    private VideoSelector videoHandler;
    private JsShakeHandler shakeHandler;
    private UploadStatusQuery transStatusHandler;
    private JsNavigationHandler navigationHandler;
    private ProgressBar progressBar;
    /**
     * Tracks whether progressBar is currently a child of webView, so that the bar is added once
     * and removed once.
     */
    private boolean progressShown;
    /**
     * Starts as an empty NewItem so that commands reading content id, app id or page source work
     * before setItem is called.
     */
    private NewItem item = new NewItem();
    /**
     * Stays 0 until setStatusBarHeight is called, and is used only by photo preview.
     */
    private int statusBarHeight;

    /**
     * Builds the views and helpers before registering, so the photo, audio and video helpers
     * already exist when an upload event reaches dispatchMessage.
     */
    public JsSdk(Activity activity, CmsWebView webView) {
        initViews(activity, webView);
        // The isRegistered check stops this object from being registered twice; release undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this, "onJsSdkUploadCallback", EBJssdkEntity.class);
        }
    }

    /**
     * Resets the bar to 0 for each new upload. It adds the bar to webView only when it is not
     * already shown, because Android throws when a view that already has a parent is added again.
     */
    private void showProgress() {
        if (webView == null) {
            return;
        }
        progressBar.setProgress(0);
        if (!progressShown) {
            webView.addView(progressBar);
        }
        progressShown = true;
    }

    /**
     * Rebuilds the argument text of a command that was split on '=', putting back the '=' signs
     * inside the JSON. For example, linkOpen={"url":"a?x=1"} splits into linkOpen, {"url":"a?x and
     * 1"}, which join back to {"url":"a?x=1"}. Element 0, the command name, is dropped, and
     * callers pass at least two elements. String.split removes trailing empty strings, so trailing
     * '=' signs do not come back.
     */
    private String joinParams(String[] strs) {
        String params = strs[1];
        for (int i = 0; i < strs.length; i++) {
            if (i > 1) {
                params += "=" + strs[i];
            }
        }
        return params;
    }

    /**
     * Receives both the handler messages and the EventBus upload events. Code 200 removes any
     * progress bar and evaluates msg.obj as the argument of the page's mediaCloudCallback, so
     * msg.obj must be a JavaScript expression such as a JSON string. Codes 202, 203 and 204 show
     * the bar and upload a list of picture paths, an audio path with its duration in arg1, or a
     * VideoEntity. Other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        // Read on each message and passed to whichever upload helper the code selects.
        int jssdkVersion = TemplateManager.getApiVersion(activity);
        switch (msg.what) {
            case 200:
                hideProgress();
                webView.loadUrl("javascript:mediaCloudCallback(" + msg.obj + ")");
                Logger.i((String) msg.obj);
                break;
            case 202:
                showProgress();
                photoHandler.uploadPictures(activity, (ArrayList<String>) msg.obj, progressBar, jssdkVersion);
                break;
            case 203:
                showProgress();
                audioHandler.uploadAudio(activity, (String) msg.obj, msg.arg1, progressBar, jssdkVersion);
                break;
            case 204:
                showProgress();
                videoHandler.uploadVideo(activity, (VideoEntity) msg.obj, progressBar, jssdkVersion);
                break;
        }
    }

    /**
     * Kept through code shrinking because EventBus finds this method by the name given in the
     * constructor, not through a direct call. It copies the event into a Message so upload results
     * take the same route as handler messages. It calls dispatchMessage directly instead of
     * posting to handler, and it ignores a null event.
     */
    @Keep
    public void onJsSdkUploadCallback(EBJssdkEntity entity) {
        if (entity == null) {
            return;
        }
        // Serves only as a carrier for dispatchMessage and is never sent through a Handler.
        Message msg = new Message();
        msg.what = entity.what;
        msg.obj = entity.result;
        msg.arg1 = entity.arg1;
        dispatchMessage(msg);
    }

    /**
     * Creates the weak handler first because most helpers take it in their constructors. The link,
     * share and scanner helpers get only the activity, so they are not given the handler here.
     */
    private void initViews(Activity activity, CmsWebView webView) {
        this.webView = webView;
        this.activity = activity;
        handler = new SdkWeakHandler(this);
        // The horizontal style gives a determinate bar whose value follows setProgress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width, its height comes from the DIMEN_3DP dimension resource, and it is
        // pinned at (0, 0) of the web view through absolute layout params.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.DIMEN_3DP), 0, 0);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.webview_progressbar_bg));
        // The max of 100 lets uploaders pass a percentage, as the audio upload does with current *
        // 100 / total.
        progressBar.setMax(100);
        accountHandler = new JsSdkAccountHandler(activity, handler);
        linkHandler = new LinkOpenHandler(activity);
        sharePanel = new ShareHelper(activity);
        locationHandler = new JsLocationHandler(activity, handler);
        deviceHandler = new JsSdkDeviceHandler(activity, handler);
        networkHandler = new JsNetworkHandler(activity, handler);
        scanHandler = new JsScannerHandler(activity);
        photoHandler = new JsPictureHandler(activity, handler);
        audioHandler = new JsSdkAudioHandler(activity, handler);
        videoHandler = new VideoSelector(activity, handler);
        shakeHandler = new JsShakeHandler(activity, handler);
        transStatusHandler = new UploadStatusQuery(activity, handler);
        navigationHandler = new JsNavigationHandler(activity, handler);
    }

    /**
     * Removes the bar only if showProgress added it, so a 200 reply that comes without an upload
     * leaves the view tree unchanged.
     */
    private void hideProgress() {
        if (webView == null) return;
        if (progressShown) {
            webView.removeView(progressBar);
            progressShown = false;
        }
    }

    /**
     * Opens the url field of the JSON argument. It returns false when the argument is empty, is
     * not JSON, or has no url, so handleUrl reports the URL as not handled.
     */
    private boolean handleLinkOpen(String params) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String url = object.getString("url");
                linkHandler.openLink(url);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Requires numeric longitude and latitude and an address. Any of them missing makes it return
     * false. Note that openNavMap takes latitude first.
     */
    private boolean handleLocation(String params) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                double longitude = object.getDouble("longitude");
                double latitude = object.getDouble("latitude");
                String address = object.getString("address");
                locationHandler.openNavMap(latitude, longitude, address);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * imgs is the list of image URLs and id is passed to openPreview as the index. left, top,
     * width and height are optional and default to 0: {"imgs":["a","b"],"id":1} previews both URLs
     * with index 1 and all geometry 0. A missing imgs or id returns false. The status bar height
     * set through setStatusBarHeight is passed along with the geometry.
     */
    private boolean handlePhotoPreview(String params, NewItem item) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                JSONArray array = object.getJSONArray("imgs");
                ArrayList<String> urls = new ArrayList<>();
                int index = object.getInt("id");
                int left = 0, top = 0, width = 0, height = 0;
                if (object.has("left")) {
                    left = object.getInt("left");
                }
                if (object.has("top")) {
                    top = object.getInt("top");
                }
                if (object.has("width")) {
                    width = object.getInt("width");
                }
                if (object.has("height")) {
                    height = object.getInt("height");
                }
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getString(i));
                }
                photoHandler.openPreview(urls, index, left, top, width, height, statusBarHeight, item);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * max is required and passed to the pick dialog. A missing or non-numeric max returns false
     * without opening anything.
     */
    private boolean handlePhotoSelect(String params) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                int max = object.getInt("max");
                photoHandler.showPickDialog(max);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only type is required. title, content, image and url each default to an empty string. The
     * content id and app id come from the current item, not from the page.
     */
    private boolean handleSharePanel(String params, String contentId, int appId) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                int shareType = object.getInt("type");
                String title = object.has("title") ? object.getString("title") : "";
                String content = object.has("content") ? object.getString("content") : "";
                String thumb = object.has("image") ? object.getString("image") : "";
                String url = object.has("url") ? object.getString("url") : "";
                sharePanel.shareByType(shareType, url, thumb, title, content, contentId, appId);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Requires an id field and passes it to the status helper, which was given the shared handler
     * in initViews.
     */
    private boolean handleTransStatus(String params) {
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String id = object.getString("id");
                transStatusHandler.queryUploadStatus(id);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true when the URL is a cloudjs command that this method consumed, and false
     * otherwise, so the caller can treat any other URL normally. The URL is percent-decoded first;
     * if decoding throws, the undecoded string is used. Commands are matched by prefix in the
     * order written. Arguments follow either the first '=' (rebuilt by joinParams) or the literal
     * params= (used by the push*, openContentView, attrDetail and attentionAttr branches).
     */
    public boolean handleUrl(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(url) || !url.startsWith("cloudjs://")) {
            return false;
        }
        // replace removes every occurrence of the scheme text, not only the leading one.
        String key = url.replace("cloudjs://", "");
        if (!StringUtils.isEmpty(key)) {
            if (key.startsWith("userGetInfo")) {//获取账户信息
                accountHandler.requestUserInfo();
                return true;
            } else if (key.startsWith("userLogin")) {
                accountHandler.login(false);
                return true;
            } else if (key.startsWith("linkOpen")) {
                // linkOpen with no '=' or with nothing after it gives a single element and falls
                // through to return false.
                String[] strArr = key.split("=");
                if (strArr.length >= 2) {
                    String params = joinParams(strArr);
                    return handleLinkOpen(params);
                }
            } else if (key.startsWith("sharePanel")) {
                String[] strArr = key.split("=");
                if (strArr.length >= 2) {
                    String params = joinParams(strArr);
                    // Reads the current item, so share targets depend on the last setItem call.
                    return handleSharePanel(params, item.getContentid(), item.getAppid());
                }
            } else if (key.startsWith("locationGetInfo")) {
                locationHandler.sendLocationInfo();
                return true;
            } else if (key.startsWith("locationMap")) {
                String[] strArr = key.split("=");
                if (strArr.length >= 2) {
                    String params = joinParams(strArr);
                    return handleLocation(params);
                }
            } else if (key.startsWith("deviceGetInfo")) {
                deviceHandler.sendDeviceInfo();
                return true;
            } else if (key.startsWith("networkGetInfo")) {
                networkHandler.sendNetworkInfo();
                return true;
            } else if (key.startsWith("qrcodeScan")) {
                scanHandler.openScanner();
                return true;
            } else if (key.startsWith("photoSelect")) {
                String[] strArr = key.split("=");
                if (strArr.length >= 2) {
                    String params = joinParams(strArr);
                    return handlePhotoSelect(params);
                }
            } else if (key.startsWith("photoPreview")) {
                String[] strArr = key.split("=");
                if (strArr.length >= 2) {
                    String params = joinParams(strArr);
                    return handlePhotoPreview(params, item);
                }
            } else if (key.startsWith("audioRecord")) {
                audioHandler.startRecord();
                return true;
            } else if (key.startsWith("videoSelect")) {
                videoHandler.selectVideo();
                return true;
            } else if (key.startsWith("shakeEnable")) {
                shakeHandler.toggleShakeListener();
                return true;
            } else if (key.startsWith("transStatusQuery")) {
                String[] arr = key.split("=");
                if (arr.length >= 2) {
                    String params = joinParams(arr);
                    return handleTransStatus(params);
                }
            } else if (key.startsWith("pushLiveViewController")) {
                // The push* branches need exactly one params= followed by non-empty JSON. They
                // return true in every case, including a missing argument and bad JSON, so such
                // URLs are still treated as consumed.
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String contentId = object.getString("contentid");
                        String title = object.getString("title");
                        String shareSiteId = object.getString("sharesiteid");
                        // The page source of the current item is passed along with the page's
                        // values.
                        navigationHandler.openLiveDetail(contentId, title, shareSiteId, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("pushBrokeViewController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String title = object.getString("title");
                        navigationHandler.openSubscribeApp(title, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("pushPoliticsViewController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String title = object.getString("title");
                        navigationHandler.openServerApp(title, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("push2WeiViewController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String title = object.getString("title");
                        navigationHandler.openQrcodeApp(title, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("pushLinkViewController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String title = object.getString("title");
                        String resUrl = object.getString("url");
                        navigationHandler.openLink(title, resUrl, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("pushTvStreamController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String title = object.getString("title");
                        // sharesiteid is read as an int here, while the live branch reads the same
                        // key as a string.
                        int siteId = object.getInt("sharesiteid");
                        navigationHandler.openStream(title, siteId, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("pushPicDetailController")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        JSONObject object = new JSONObject(arr[1]);
                        String siteId = object.getString("siteid");
                        String contentId = object.getString("contentid");
                        navigationHandler.openNewsById(siteId, contentId, item.getPageSource());
                        return true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                return true;
            } else if (key.startsWith("userGetEncryptInfo")) {
                accountHandler.sendEncryptInfo("userGetEncryptInfo");
                return true;
            } else if (key.startsWith("reLogin")) {
                accountHandler.login(true);
                return true;
            } else if (key.startsWith("openContentView")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        // The page's JSON is mapped onto a new NewItem that shadows the field.
                        // Root menu id and page source are copied from the current item when there
                        // is one.
                        NewItem item = FastJsonTools.createJsonBean(arr[1], NewItem.class);
                        if (this.item != null) {
                            item.setRootMenuId(this.item.getRootMenuId());
                            item.setPageSource(this.item.getPageSource());
                        }
                        // Nothing opens when the item has neither a content id nor an app id, but
                        // the URL still counts as handled.
                        if (TextUtils.isEmpty(item.getContentid()) && item.getAppid() == 0) {
                            return true;
                        }
                        navigationHandler.openNewsDetail(item);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.startsWith("attrDetail")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        PropertyEntity property = FastJsonTools.createJsonBean(arr[1], PropertyEntity.class);
                        navigationHandler.openProperty(property);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (key.startsWith("attentionAttr")) {
                String[] arr = key.split("params=");
                if (arr.length == 2) {
                    try {
                        PropertyFollowEntity entity = FastJsonTools.createJsonBean(arr[1], PropertyFollowEntity.class);
                        // The follow helper also receives the web view, along with the entity
                        // parsed from params=.
                        navigationHandler.followProperty(webView, entity);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached for unknown commands and for argument commands whose arguments were missing or
        // could not be parsed.
        return false;
    }

    /**
     * Drops the EventBus registration made in the constructor, so upload events stop reaching
     * dispatchMessage. Messages already queued on handler are still delivered while this object
     * remains reachable.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the item whose content id, app id, root menu id and page source feed the share,
     * navigation and openContentView commands.
     */
    public void setItem(NewItem item) {
        this.item = item;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * Holds JsSdk weakly so that queued messages do not keep it alive. Once JsSdk has been
     * collected, messages are dropped without effect.
     */
    private static class SdkWeakHandler extends Handler {
        private WeakReference<JsSdk> sdkRef;

        public SdkWeakHandler(JsSdk jsSdk) {
            sdkRef = new WeakReference<>(jsSdk);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JsSdk jsSdk = sdkRef.get();
            if (jsSdk == null) {
                return;
            }
            jsSdk.dispatchMessage(msg);
        }
    }
}
