/*
 * CmsWebView subclass whose only additions are the XML constructor and a bottom-bar action that
 * reloads the current page.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.webview.CmsWebView;

/**
 * 文章、网页详情的网页视图：页面内的链接在本视图中打开
 */
public class ArticleWebView extends CmsWebView {

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 底栏的页面操作：重新加载 */
    public void handleWebAction() {
        reload();
    }
}
