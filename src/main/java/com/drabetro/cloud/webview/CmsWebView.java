/*
 * WebView with JavaScript enabled that hands link handling to a JsSdk set by the host. loadJs
 * passes its text straight to loadUrl, so it expects a javascript: address.
 */
package com.drabetro.cloud.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.cloud.jssdk.JsSdk;

/**
 * 应用的网页视图：页面的 cloudjs:// 调用交给 JsSdk，其余链接在本视图中打开；结果以 javascript: 地址回给页面
 */
public class CmsWebView extends WebView {
    private JsSdk jsSdk;

    @SuppressLint("SetJavaScriptEnabled")
    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means the JsSdk consumed the url and the WebView does not load it. When no
                // JsSdk is set, or handleUrl returns false, the WebView loads the link itself.
                return jsSdk != null && jsSdk.handleUrl(url);
            }
        });
    }

    /** 处理页面 cloudjs:// 调用的 JS-SDK（宿主页面创建） */
    public void setJsSdk(JsSdk jsSdk) {
        this.jsSdk = jsSdk;
    }

    /** 执行页面的脚本（javascript: 地址） */
    public void loadJs(String js) {
        loadUrl(js);
    }
}
