/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework; the SDK is not served): one share platform by name.
 * share() takes the request and reports it back to the listener as done (onComplete); it signs nobody in, so no
 * platform holds a valid authorisation and removeAccount() has none to drop.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

/**
 * 分享平台：按名称区分，分享请求直接回报完成
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    /** 回调中的动作：分享 */
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 是否有有效的授权：没有人通过这里登录 */
    public boolean isAuthValid() {
        return false;
    }

    /** 清除授权：没有可清除的 */
    public void removeAccount(boolean removeCookie) {
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share " + params.params);
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * 分享内容，按字段名保存
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getText() {
            return (String) params.get("text");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
