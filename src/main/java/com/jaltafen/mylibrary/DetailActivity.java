/*
 * Activity that builds a WebView in code. The title and url come from intent extras, JavaScript is
 * enabled, and a JsBridge bound to this Activity is exposed to page script as "gover".
 */
package com.jaltafen.mylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 政务网页打开的下一页（JsBridge.intentPage）：url 的网页，同样带 gover 接口
 */
public class DetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "gover");
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }
}
