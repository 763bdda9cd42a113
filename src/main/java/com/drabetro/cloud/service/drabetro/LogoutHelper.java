/*
 * Clears every WebView cookie through CookieManager. The null argument means no callback runs when
 * removal completes.
 */
package com.drabetro.cloud.service.drabetro;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 退出登录（或注销账号）后本地的清理：网页的登录状态（cookie）。
 * 会员资料由调用方随后清除（它先要用会员资料上报 LOGOUT）
 */
public class LogoutHelper {

    public static void onLogout(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
