package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

/**
 * 网页页面：加载参数 "url" 的网页
 */
public class ViewChangeHost extends BaseFragment {
    protected NewItem newItem;
    protected WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            newItem = (NewItem) getArguments().getSerializable("newItem");
        }
    }

    @Override
    protected void initView(View root) {
        webView = findView(R.id.web_page);
    }

    @Override
    protected void afterViewInit() {
        if (getArguments() != null && getArguments().getString("url") != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
